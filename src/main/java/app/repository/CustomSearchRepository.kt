package app.repository

import app.dorvezo.android.network.ApiInterface
import core.Repository

/**
 * Holds the API client for searching posts, pages and custom posts.
 */
class CustomSearchRepository(val api: ApiInterface) : Repository()
