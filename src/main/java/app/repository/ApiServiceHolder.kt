/*
 * Wraps an ApiInterface as a Repository, which supplies createHeaders to calls.
 */
package app.repository

import app.dorvezo.android.network.ApiInterface
import core.Repository

class ApiServiceHolder(val api: ApiInterface) : Repository()
