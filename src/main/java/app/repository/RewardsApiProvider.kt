/*
 * Exposes the injected ApiInterface as both apiInterface and api on the Repository base.
 */
package app.repository

import core.Repository
import android.app.Application
import app.dorvezo.android.network.ApiInterface

class RewardsApiProvider(val apiInterface: ApiInterface, application: Application) : Repository()
{
    val api: ApiInterface get() = apiInterface
}
