/*
 * Holds the ApiInterface that CouponCheckRequest calls through api.
 */
package app.repository

import core.Repository
import app.dorvezo.android.network.ApiInterface

class CouponRepository(val api: ApiInterface) : Repository()
{
}
