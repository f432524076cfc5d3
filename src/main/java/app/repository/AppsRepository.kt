package app.repository

import core.Repository
import app.dorvezo.android.network.API
import app.dorvezo.android.network.ApiInterface

/**
 * Adds admin-authenticated headers on top of the base Repository.
 */
class AppsRepository(val api: ApiInterface) : Repository() {
    
    /**
     * Creates admin authentication headers for apps operations
     * @return HashMap with all required headers for admin operations
     */
    fun createAdminHeaders(): HashMap<String, String> {
        // A new map is built on each call, so callers may change it freely.
        val ins = HashMap<String, String>()
        // The token is read at call time, so a refreshed token applies to the next request.
        ins.put("Authorization", "Bearer ${API.aMSAdminToken}")
        ins.put("key", API.AMS_CLIENT_ID)
        ins.put("Content-Type", "application/json")
        ins.put("X-App-Device-Type", "Android")
        return ins
    }
}
