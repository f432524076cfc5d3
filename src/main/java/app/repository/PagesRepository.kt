/*
 * Holds the API, database and network manager that PagesFetcher reads when loading pages.
 */
package app.repository

import core.Repository
import app.dorvezo.android.base.AppDatabase
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.NetworkManager

class PagesRepository(val api: ApiInterface, val database: AppDatabase, val networkManager: NetworkManager) : Repository()
