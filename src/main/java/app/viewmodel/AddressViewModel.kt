package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.AddressRepository

/** The shipping address form; [loadUserProfile] publishes the profile into [loadingLiveData]. */
class AddressViewModel(val repository: AddressRepository) : ViewModel() {
    /**
     * Keeps only the latest result; a new observer receives it at once.
     */
    val loadingLiveData = MutableLiveData<DataResponse>()
}
