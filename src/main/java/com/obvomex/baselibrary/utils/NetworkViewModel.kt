package com.obvomex.baselibrary.utils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Live connectivity: true while the device is online. */
class NetworkViewModel : ViewModel() {
    /**
     * Holds no value until the first post, so observers get nothing before then.
     */
    val networkConnection = MutableLiveData<Boolean>()
}
