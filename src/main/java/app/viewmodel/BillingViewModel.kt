package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.BillingRepository

/** The billing address form; [editProfile] publishes into [loadingLiveData]. */
class BillingViewModel(val repository: BillingRepository) : ViewModel() {
    /**
     * Keeps only the latest result; a new observer receives it at once.
     */
    val loadingLiveData = MutableLiveData<DataResponse>()
}
