package app.repository

import app.dorvezo.android.network.ApiInterface
import core.Repository

/**
 * Holds the API client for additional checkout fields.
 */
class AdditionalFieldRepository(val api: ApiInterface) : Repository()
