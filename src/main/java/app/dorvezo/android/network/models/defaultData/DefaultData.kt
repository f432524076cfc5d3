/*
 * DefaultData is the root of a tree of small data classes in which every property has a default,
 * most of them null, so any branch can be absent and readers chain with ?., as the splash does
 * down to guest_browsing_allowed_bool. All colours share one shape: ColorObject holding AppData
 * holding a list of AppColor. BottomMenuItems and CustomProMenus carry the same target fields:
 * item_type, slug, rest_base, post_type, web_view_url and open_in_external_browser.
 */
package app.dorvezo.android.network.models.defaultData

/** The app's look, menus, modules and endpoints as the server hands them out ("default data"). */
data class DefaultData(
    val service: Int? = null,
    val theme: Theme? = null,
    val api_version_info: ApiVersionInfo? = null,
    val post_types: List<PostTypes>? = null,
    val aws_url: String? = null,
    val aws_directory: AwsDirectory? = null,
    val user_id: String? = null,
    val app_id: String? = null,
    @JvmField val currency_symbol: String? = null,
) {
    fun getCurrency_symbol() = currency_symbol
}

/**
 * Theme groups the app settings, the subscription add-ons and the dashboard screen, besides three
 * top-level colours.
 */
data class Theme(
    val app_settings: AppSettings? = null,
    val subscription_add_ons: SubscriptionAddOns? = null,
    val dashboard_screen: DashboardScreen? = null,
    // theme colours (ColorMapper)
    val header_color_object: ColorObject? = null,
    val button_color_object: ColorObject? = null,
    val button_text_color_object: ColorObject? = null,
)

data class DashboardScreen(val is_enable_header: Int? = null, val social_menu: List<SocialMenu>? = null)

/**
 * Each settings section is its own nullable object, so one missing section leaves the others
 * readable.
 */
data class AppSettings(
    val product_settings: ProductSettings? = null,
    val post_settings: PostSettings? = null,
    val cms_settings: CmsSettings? = null,
    val menu: Menu? = null,
    val customer_information: CustomerInformation? = null,
    val general_settings: GeneralSettings? = null,
    val android_permissions: AndroidPermissions? = null,
    val app_bottom_menu: AppBottomMenu? = null,
)

/**
 * Unlike its Int siblings, filter_related_products_by_on_detail_page is a String.
 */
data class ProductSettings(
    val enable_web_view_interface_bool: Int? = null,
    val show_related_products_bool: Int? = null,
    val filter_related_products_by_on_detail_page: String? = null,
    val enable_wishlist_bool: Int? = null,
)

data class PostSettings(val enable_web_view_interface_bool: Int? = null)

data class CmsSettings(val enable_web_view_interface_bool: Int? = null)

/**
 * menu_type is a String, default_menu uses the CustomProMenus shape, and enable_menu is an Int
 * switch.
 */
data class Menu(val menu_type: String? = null, val default_menu: CustomProMenus? = null, val enable_menu: Int? = null)

data class CustomerInformation(val enable_customer_information_bool: Int? = null)

/**
 * The splash reads guest_browsing_allowed_bool: only 0 sends a signed-out user to sign-in, while
 * null or any other value lets browsing go on.
 */
data class GeneralSettings(
    val enable_prompt_on_exit: Int? = null,
    val enable_offline_mode: Int? = null,
    val guest_browsing_allowed_bool: Int? = null,
)

/**
 * One nullable Int per permission kind, seven in all, with foreground and background location kept
 * apart.
 */
data class AndroidPermissions(
    val is_enable_camera_permission: Int? = null,
    val is_enable_contacts_permission: Int? = null,
    val is_enable_microphone_permission: Int? = null,
    val is_enable_foreground_location_permission: Int? = null,
    val is_enable_background_location_permission: Int? = null,
    val is_enable_photos_permission: Int? = null,
    val is_enable_videos_permission: Int? = null,
)

data class AppBottomMenu(
    val enable_bottom_menu: Int? = null,
    val bottom_menu_items: List<BottomMenuItems>? = null,
    val bottom_menu_style: BottomMenuStyle? = null,
)

/**
 * Two colour sets: the grid view ones, with a selected variant each for icon, icon text, tile
 * background and tile border, then the bar ones after the comment; all switches are nullable Ints.
 */
data class BottomMenuStyle(
    val bottom_menu_icon_colour_type_for_menu: String? = null,
    val bottom_menu_icon_for_menu: String? = null,
    val bottom_menu_text_for_menu: String? = null,
    val bottom_menu_show_text: Int? = null,
    val bottom_menu_show_icon: Int? = null,
    val enable_haptic_on_touch: Int? = null,
    val bottom_menu_show_grid_view: Int? = null,
    val bottom_menu_grid_view_show_icon: Int? = null,
    val bottom_menu_grid_view_show_text: Int? = null,
    val bottom_menu_grid_view_column: Int? = null,
    val bottom_menu_grid_view_tile_shape: String? = null,
    val bottom_menu_grid_view_icon_text_color_object: ColorObject? = null,
    val bottom_menu_grid_view_icon_color_object: ColorObject? = null,
    val bottom_menu_grid_view_tile_background_color_object: ColorObject? = null,
    val bottom_menu_grid_view_tile_border_color_object: ColorObject? = null,
    val bottom_menu_grid_view_bg_color_object: ColorObject? = null,
    val bottom_menu_grid_page_bg_color_object: ColorObject? = null,
    val bottom_menu_grid_view_selected_icon_color_object: ColorObject? = null,
    val bottom_menu_grid_view_selected_icon_text_color_object: ColorObject? = null,
    val bottom_menu_grid_view_selected_tile_background_color_object: ColorObject? = null,
    val bottom_menu_grid_view_selected_tile_border_color_object: ColorObject? = null,
    // bottom bar colours (ColorMapper.bottom*)
    val bottom_menu_text_color_object: ColorObject? = null,
    val bottom_menu_selected_text_color_object: ColorObject? = null,
    val bottom_menu_icon_color_object: ColorObject? = null,
    val bottom_menu_selected_icon_color_object: ColorObject? = null,
    val bottom_menu_border_color_object: ColorObject? = null,
    val bottom_menu_bg_color_object: ColorObject? = null,
)

data class SubscriptionAddOns(val customer_support_modules: CustomerSupportModules? = null)

/**
 * status and each entry's module_status are separate Ints; chatSetting holds the floating chat
 * icon's settings.
 */
data class CustomerSupportModules(
    val status: Int? = null,
    val data: ArrayList<DataCustomerSupportModules>? = null,
    val chatSetting: ChatSetting? = null,
)

/**
 * Unlike the snake_case keys around them these are camelCase; the icon's background and icon
 * colours come as ColorObjects.
 */
data class ChatSetting(
    val showFloatingChatIcon: Int? = null,
    val floatingChatIconName: String? = null,
    val floatingChatIconBgColorObject: ColorObject? = null,
    val floatingChatIconColorObject: ColorObject? = null,
    val floatingChatIconType: String? = null,
)

data class DataCustomerSupportModules(
    val module_status: Int? = null,
    val module: String? = null,
    val module_data: ModuleData? = null,
)

data class ModuleData(
    val show_chat_on_all_screen: Int? = null,
    val android_api_key: String? = null,
    val android_app_id: String? = null,
)

/**
 * Each endpoint is wrapped in ApiEndpoint, so each apiUrl can be null or missing on its own.
 */
data class ApiVersionInfo(
    val api_ams_wc_get_custom_posts: ApiEndpoint? = null,
    val api_ams_wc_get_search_products: ApiEndpoint? = null,
    val api_ams_wc_get_product_attributes_and_terms: ApiEndpoint? = null,
    val api_ams_wc_get_all_categories: ApiEndpoint? = null,
)

data class ApiEndpoint(val apiUrl: String? = null)

data class AwsDirectory(val icons: Icons? = null)

/**
 * One string per icon style: light, bold, regular and flaticon.
 */
data class Icons(
    val light: String? = null,
    val bold: String? = null,
    val regular: String? = null,
    val flaticon: String? = null,
)

/** A colour as the server sends it: solid or gradient stops. */
data class ColorObject(val app_data: AppData? = null)

/**
 * type names the colour kind; colors holds the stops in list order.
 */
data class AppData(val type: String? = null, val colors: List<AppColor>? = null)

/**
 * hex and alpha are both nullable, so a stop may lack either.
 */
data class AppColor(val hex: String? = null, val alpha: Float? = null)

/**
 * Names, type, slug and URL default to empty strings and status, item_position and is_default to
 * 0; only the icon, title, rest_base, post_type and external-browser fields can be null, and the
 * id key here is invidual_selected_item_id.
 */
data class BottomMenuItems(
    val item_icon_flaticon_color: String? = null,
    val item_name: String = "",
    val invidual_selected_item_id: String = "",
    val item_type: String = "",
    val slug: String = "",
    val rest_base: String? = null,
    val post_type: String? = null,
    val web_view_url: String = "",
    val item_title: String? = null,
    val open_in_external_browser: Boolean? = null,
    val status: Int = 0,
    val item_position: Int = 0,
    val is_default: Int = 0,
    val item_icon_type: String? = null,
    val item_icon: String? = null,
)

/**
 * Same target fields as BottomMenuItems, but the id key is individual_selected_item_id, plus
 * object, objectId and type; only rest_base, post_type, item_name and open_in_external_browser can
 * be null.
 */
data class CustomProMenus(
    val isCustomProMenu: Boolean = false,
    val individual_selected_item_id: String = "",
    val item_type: String = "",
    val slug: String = "",
    val rest_base: String? = null,
    val post_type: String? = null,
    val `object`: String = "",
    val objectId: String = "",
    val type: String = "",
    val web_view_url: String = "",
    val item_name: String? = null,
    val item_title: String = "",
    val open_in_external_browser: Boolean? = null,
)

/**
 * rest_base defaults to an empty string, taxonomies to null.
 */
data class PostTypes(val taxonomies: List<String>? = null, val rest_base: String = "")

data class SocialMenu(val item_position: Int? = null, val item_name: String? = null, val item_url: String? = null)
