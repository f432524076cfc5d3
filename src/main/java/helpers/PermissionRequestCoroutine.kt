package helpers

import app.dorvezo.android.network.API
import com.onesignal.OneSignal

class PermissionRequestCoroutine {

	suspend operator fun invoke() {
	    // Requesting location and notification permissions
	    OneSignal.Location.requestPermission()

            // Notification permission is requested only when push is enabled (1); the location
            // request always runs first.
            if (API.isPushNotificationEnable() == 1) {
                OneSignal.Notifications.requestPermission(true)
            }
	}
}
