package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import utils.ConnectionCheck

/**
 * Activity-wide events of the product screens: which screen changed the wishlist last (so the others
 * refresh and the screen itself ignores its own echo), cart changes and posted reviews.
 */
class SharedEventViewModel : ViewModel() {
    val wishlistUpdated = MutableLiveData<Boolean>()
    val wishlistEvent = MutableLiveData<Pair<Boolean, String>>()
    val cartChanged = MutableLiveData<Boolean>()
    /** The id of a product whose cart line changed (added, removed, new quantity). */
    val cartProduct = MutableLiveData<Long?>()
    val reviewPosted = MutableLiveData<Long?>()

    /** The wishlist was changed on the screen [tag]. */
    fun setEvent(tag: String) {
        // Stored globally as well, so code outside this view model can tell which screen changed
        // the wishlist last.
        ConnectionCheck.lastScreen = tag
        // The tag lets the posting screen skip its own event.
        wishlistEvent.value = Pair(true, tag)
    }

    fun logScreen(tag: String) = setEvent(tag)
}
