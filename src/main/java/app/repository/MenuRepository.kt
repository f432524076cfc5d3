/*
 * Bundles the API, local database and connectivity check that MenuFetchTask uses to choose between
 * network and cache.
 */
package app.repository

import core.Repository
import app.dorvezo.android.base.AppDatabase
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.NetworkManager

class MenuRepository
    (
    val api: ApiInterface,
    val database: AppDatabase,
    val networkManager: NetworkManager
) : Repository()
{
}
