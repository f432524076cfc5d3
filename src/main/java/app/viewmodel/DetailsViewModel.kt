package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.DetailsRepository

/** Loading state of the product details screen (not the fragment fragments.DetailsViewModel). */
class DetailsViewModel(val repository: DetailsRepository) : ViewModel() {
    /**
     * A field for Java callers, read without a getter.
     */
    @JvmField
    val isLoading = MutableLiveData<Boolean>()
}
