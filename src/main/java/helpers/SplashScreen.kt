/*
 * Draws the splash in Compose: the app name and a progress bar on the splash colour, mirrored for
 * right-to-left languages. Two effects started once drive the bar. DownloadProgressCoroutine reads
 * ready and writes progress, and ModelDownloadCoroutine can also set redState.
 * ColorMapper.isDownloading guards against a second model download while it is set.
 */
package helpers

import android.text.TextUtils
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.dorvezo.android.R
import app.dorvezo.android.ui.activities.AnimationActivity
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import java.util.Locale
import utils.ColorMapper

/** Colours of the splash screen. */
object GlobalThemeColor {
    var splash_screen_color: Color = Color(0xFF3064F9)
}

/** The selected language is written right to left. */
val isRtlLang: Boolean
    get() = TextUtils.getLayoutDirectionFromLocale(
        Locale(AMSLanguageUtils.selectedLanguage ?: Locale.getDefault().language)
    ) == View.LAYOUT_DIRECTION_RTL

fun isColorDark(color: Color): Boolean = AMSComposeViewUtils.isColorDark(color)

/**
 * The splash: app name and a progress bar that climbs while the start-up data loads and the
 * translation model downloads (red when that fails). No ad service is part of this build, so
 * [shouldAllowAds] leaves the ad slot empty either way.
 */
@Composable
fun AminationScreenView(shouldAllowAds: Boolean, isRtl: Boolean, darkSplash: Boolean) {
    val activity = LocalContext.current as? AnimationActivity
    val progress = remember { mutableStateOf(0f) }
    val redState = remember { mutableStateOf(false) }
    // With AnimationActivity as host, the progress effect sees that activity's contentReady state.
    // Otherwise it sees a local state that stays false.
    val ready = activity?.contentReady ?: remember { mutableStateOf(false) }
    // Keyed on Unit, this effect runs once when the splash enters composition and is cancelled
    // when the splash leaves.
    LaunchedEffect(Unit) { DownloadProgressCoroutine(20L, ready, progress)() }
    LaunchedEffect(Unit) {
        // The flag is set before the download starts, so another launch of this effect skips the
        // download.
        if (activity != null && ColorMapper.isLanguageEnabled(activity) && !ColorMapper.isDownloading) {
            ColorMapper.isDownloading = true
            ModelDownloadCoroutine(activity, progress, redState)()
        }
    }
    // darkSplash turns the text and bar black, otherwise they are white. The bar track uses the
    // same colour at 25% alpha.
    val textColor = if (darkSplash) Color.Black else Color.White
    CompositionLocalProvider(LocalLayoutDirection provides if (isRtl) LayoutDirection.Rtl else LayoutDirection.Ltr) {
        Column(
            Modifier.fillMaxSize().background(GlobalThemeColor.splash_screen_color).padding(32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.app_name), color = textColor, fontSize = 32.sp)
            Spacer(Modifier.height(24.dp))
            LinearProgressIndicator(
                progress = progress.value,
                modifier = Modifier.fillMaxWidth(),
                color = if (redState.value) Color.Red else textColor,
                backgroundColor = textColor.copy(alpha = 0.25f)
            )
        }
    }
}
