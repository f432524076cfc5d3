/*
 * Repository base carrying an ApiInterface, exposed as apiInterface.
 */
package app.repository

import core.Repository
import app.dorvezo.android.network.ApiInterface

class ProductRepository(val apiInterface: ApiInterface) : Repository()
{
}
