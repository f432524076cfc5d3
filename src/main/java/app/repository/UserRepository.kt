/*
 * Holds the API client that the user profile and payment method calls use.
 */
package app.repository

import core.Repository
import app.dorvezo.android.network.ApiInterface

class UserRepository(
    val api: ApiInterface
) : Repository() {

}
