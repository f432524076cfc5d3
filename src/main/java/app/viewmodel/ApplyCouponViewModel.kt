package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.ApplyCouponRepository

/** The coupon form; [checkCoupon] publishes into [loadingLiveData]. */
class ApplyCouponViewModel(val repository: ApplyCouponRepository) : ViewModel() {
    /**
     * Keeps only the latest result; a new observer receives it at once.
     */
    val loadingLiveData = MutableLiveData<DataResponse>()
}
