package app.repository

import app.dorvezo.android.network.ApiInterface
import core.Repository

/**
 * Holds the API client for placing an order and reading its details.
 */
class PaymentsRepository(val api: ApiInterface) : Repository()
