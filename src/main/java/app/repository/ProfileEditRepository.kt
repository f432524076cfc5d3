/*
 * Holds the ApiInterface that ProfileEditRequest calls through apiInterface.
 */
package app.repository

import core.Repository
import app.dorvezo.android.network.ApiInterface

class ProfileEditRepository(val apiInterface: ApiInterface) : Repository()
{
}
