package helpers

import app.dorvezo.android.network.models.notifications.NotificationHandler
import app.dorvezo.android.ui.activities.HomeActivity
import com.google.gson.Gson
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener

class NotificationClickHandler(private val activity: HomeActivity) : INotificationClickListener {
    /**
     * A push without additionalData opens nothing; Gson leaves any field missing from the JSON at
     * its default or null.
     */
    override fun onClick(event: INotificationClickEvent) {
        // Deserialize the full NotificationHandler from additionalData
        val handler: NotificationHandler = Gson()
            .fromJson(event.notification.additionalData?.toString() ?: return, NotificationHandler::class.java)

        activity.handleNotification(handler)
    }
}
