/*
 * Repository base holding an ApiInterface, which is also exposed through the api getter.
 */
package app.repository

import core.Repository
import app.dorvezo.android.network.ApiInterface

class ConfigRepository(val apiInterface: ApiInterface) : Repository()
{
    val api: ApiInterface get() = apiInterface
}
