/*
 * Holds an ApiInterface plus an optional database and network manager, which are null unless
 * passed in.
 */
package app.repository

import app.dorvezo.android.base.AppDatabase
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.NetworkManager
import core.Repository

class ServiceContainer(
    val api: ApiInterface,
    val database: AppDatabase? = null,
    val networkManager: NetworkManager? = null
) : Repository()
