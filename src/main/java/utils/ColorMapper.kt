package utils

import android.content.Context
import android.content.res.Configuration
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.models.defaultData.AppData
import app.dorvezo.android.network.models.defaultData.ColorObject
import app.dorvezo.android.network.models.defaultData.DefaultData
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.utils.AMSColorUtils

/** The app-wide theme: colour mode and colour models from the default data, and the offline flags. */
object ColorMapper {
    /** The stored default data (set whenever it is stored). */
    var defaultData: DefaultData? = null
    var cacheEnabled = false
    var isOfflineSyncActive = false
    var isOfflineMode = false
    var isDownloading = false
    /**
     * This stays null until applyColorMode first runs, which sets it to true.
     */
    var colorsLoaded: Boolean? = null
    var resetColors = false

    /** The mode the screens show: DARK or LIGHT (DEFAULT follows the system). */
    var colorMode = AMSColorUtils.ColorMode.LIGHT

    fun isInternetConnected(context: Context) = ConnectionCheck.isConnected(context)

    /** Records whether the network is there; the offline page reads "offline_mode". */
    fun setNetworkAvailable(context: Context, available: Boolean) {
        // The in-memory flag and the stored "offline_mode" string ("true"/"false") are written
        // together so they agree.
        isOfflineMode = !available
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("offline_mode", (!available).toString()).apply()
    }

    fun isLanguageEnabled(context: Context) = ApiData.getInstance().isLanguageEnabled(context)

    /** Saves the chosen mode and sets the theme colours of the mode it gives. */
    fun applyColorMode(mode: AMSColorUtils.ColorMode, context: Context) {
        // The requested mode is stored, DEFAULT included. colorMode below gets the resolved DARK
        // or LIGHT.
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("api_theme", mode.statusString).apply()
        // This is the night bit of the current configuration, not of the stored setting.
        val night = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // DEFAULT resolves to DARK in night mode and to LIGHT otherwise.
        colorMode = if (mode != AMSColorUtils.ColorMode.DEFAULT) mode
        else if (night) AMSColorUtils.ColorMode.DARK else AMSColorUtils.ColorMode.LIGHT
        val theme = defaultData?.theme
        // A missing theme or colour object sets null here and overwrites any earlier value.
        AMSColorUtils.buttonBackgroundColor = theme?.button_color_object?.let { colorModelFrom(it.app_data) }
        AMSColorUtils.buttonCustomTextColor = theme?.button_text_color_object?.let { colorModelFrom(it.app_data) }
        colorsLoaded = true
    }

    /** Title and status bar colour of the current mode. */
    fun currentColorModel(): AMSColorModel? =
        if (colorMode == AMSColorUtils.ColorMode.DARK) colorModelFromHex("#121212", "1")
        else defaultData?.theme?.header_color_object?.let { colorModelFrom(it.app_data) }

    fun colorModelFromHex(hex: String, alpha: String): AMSColorModel = AMSColorModel().apply {
        // Alpha text that is not a number gives 1, e.g. "0.5" gives 0.5 and "x" gives 1.
        colorList = listOf(AMSColorItem().apply { this.hex = hex; this.alpha = alpha.toFloatOrNull() ?: 1f })
    }

    fun solidColorModel(hex: String, alpha: String): AMSColorModel? = colorModelFromHex(hex, alpha)

    /** A server colour (one stop or a gradient) as a colour model; empty when there is none. */
    fun colorModelFrom(appData: AppData?): AMSColorModel = AMSColorModel().apply {
        // Null data gives an empty colour list. A stop without alpha is opaque.
        colorList = appData?.colors.orEmpty().map { AMSColorItem().apply { hex = it.hex; alpha = it.alpha ?: 1f } }
    }

    fun buttonColorModel(appData: AppData?): AMSColorModel = colorModelFrom(appData)

    fun colorModel(appData: AppData): AMSColorModel? = colorModelFrom(appData)

    fun toColorModel(appData: AppData?): AMSColorModel? = colorModelFrom(appData)

    private fun bottomStyle() = defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style

    /**
     * Bottom menu colours use only the first stop, so the later stops of a gradient are ignored.
     */
    private fun first(color: ColorObject?) = color?.app_data?.colors?.firstOrNull()

    fun bottomTextNormalHex(): String? = first(bottomStyle()?.bottom_menu_text_color_object)?.hex
    fun bottomTextSelectedHex(): String? = first(bottomStyle()?.bottom_menu_selected_text_color_object)?.hex
    fun bottomIconNormalHex(): String? = first(bottomStyle()?.bottom_menu_icon_color_object)?.hex
    fun bottomIconSelectedHex(): String? = first(bottomStyle()?.bottom_menu_selected_icon_color_object)?.hex
    fun bottomBorderHex(): String? = first(bottomStyle()?.bottom_menu_border_color_object)?.hex
    fun bottomBorderAlpha(): Float? = first(bottomStyle()?.bottom_menu_border_color_object)?.alpha

    fun bottomBackgroundColor(): AMSColorModel? = bottomStyle()?.bottom_menu_bg_color_object?.let { colorModelFrom(it.app_data) }
}
