/*
 * Holds the API client that the page, post and webview calls use.
 */
package app.repository

import core.Repository
import app.dorvezo.android.network.ApiInterface

class ContentRepository(
    val apiInterface: ApiInterface
) : Repository() {

}
