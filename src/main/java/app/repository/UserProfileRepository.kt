/*
 * Holds the ApiInterface that UserProfileFetch calls through apiInterface.
 */
package app.repository

import core.Repository
import app.dorvezo.android.network.ApiInterface

class UserProfileRepository(val apiInterface: ApiInterface) : Repository()
{
}
