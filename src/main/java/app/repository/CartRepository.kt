package app.repository

import app.dorvezo.android.network.ApiInterface
import core.Repository

/**
 * Holds the API client for the cart calls (countries, rewards, cart re-check).
 */
class CartRepository(val apiInterface: ApiInterface) : Repository()
