package app.repository

import app.dorvezo.android.network.ApiInterface
import core.Repository

/**
 * Holds the API client for post categories.
 */
class CategoryRepository(val api: ApiInterface) : Repository()
