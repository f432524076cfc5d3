/*
 * Holds the API used by the dashboard, default-data and init-data calls.
 */
package app.repository

import core.Repository
import app.dorvezo.android.network.ApiInterface

class SettingsRepository(val api: ApiInterface) : Repository()
