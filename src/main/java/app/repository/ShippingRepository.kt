/*
 * Holds the ApiInterface used by both ShippingMethodsRequest and UserProfileEditRequest.
 */
package app.repository

import core.Repository
import app.dorvezo.android.network.ApiInterface

class ShippingRepository(val apiInterface: ApiInterface) : Repository()
{
}
