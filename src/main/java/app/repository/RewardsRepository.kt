/*
 * Holds the ApiInterface that RewardsPointsRequest calls through api.
 */
package app.repository

import core.Repository
import app.dorvezo.android.network.ApiInterface

class RewardsRepository(val api: ApiInterface) : Repository()
{
}
