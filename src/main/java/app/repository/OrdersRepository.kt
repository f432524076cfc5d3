/*
 * Holds the ApiInterface that OrdersFetchRequest calls through api.
 */
package app.repository

import core.Repository
import app.dorvezo.android.network.ApiInterface

class OrdersRepository(val api: ApiInterface) : Repository()
{
}
