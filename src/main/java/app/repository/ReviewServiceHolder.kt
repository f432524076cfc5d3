/*
 * Wraps an ApiInterface as a Repository; review calls use its inherited createHeaders.
 */
package app.repository

import app.dorvezo.android.network.ApiInterface
import core.Repository

class ReviewServiceHolder(val api: ApiInterface) : Repository()
