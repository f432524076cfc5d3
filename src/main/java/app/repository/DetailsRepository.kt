package app.repository

import app.dorvezo.android.network.ApiInterface
import core.Repository

/**
 * Holds the API client for the product details screen.
 */
class DetailsRepository(val api: ApiInterface) : Repository()
