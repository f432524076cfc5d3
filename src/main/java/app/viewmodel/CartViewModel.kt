package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dorvezo.android.network.models.cart.VerifyCartItems
import app.repository.CartRepository
import app.repository.CountriesCall
import app.repository.RewardsCall
import app.repository.VerifyCartItemsCall

/** The cart screen: countries, reward points and the re-check of the cart lines. */
class CartViewModel(val repository: CartRepository) : ViewModel() {
    /** The product id of the cart line just removed. */
    @JvmField
    val itemCount = MutableLiveData<Long?>()
    /**
     * Each load publishes into its own channel; with repeated calls, the last to finish wins.
     */
    val countriesLiveData = MutableLiveData<DataResponse>()
    val rewardsLiveData = MutableLiveData<DataResponse>()
    val verifyLiveData = MutableLiveData<DataResponse>()

    fun loadCountries(url: String) = publish(countriesLiveData) { CountriesCall(repository, url)() }

    fun loadRewards(url: String) = publish(rewardsLiveData) { RewardsCall(repository, url)() }

    fun verifyCart(items: VerifyCartItems, url: String) = publish(verifyLiveData) { VerifyCartItemsCall(repository, items, url)() }
}
