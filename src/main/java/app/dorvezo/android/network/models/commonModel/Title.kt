/*
 * Rendered title text; null when absent, unlike postsData.Title's empty default.
 */
package app.dorvezo.android.network.models.commonModel

data class Title(val rendered: String? = null)
