package app.repository

import app.dorvezo.android.network.ApiInterface
import core.Repository

/**
 * Holds the API client for product categories.
 */
class ProductCategoryRepository(val api: ApiInterface) : Repository()
