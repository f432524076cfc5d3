/*
 * Fetches all countries through the cart repository's API, with headers created without a token.
 */
package app.repository

class CountriesCall(private val repository: CartRepository,
                    private val url:String) {

    suspend operator fun invoke(): Any? {
        val headers=repository.createHeaders()
        return repository.apiInterface.getAllCountries(url, headers)
    }
}
