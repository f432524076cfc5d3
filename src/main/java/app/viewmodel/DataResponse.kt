package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.safeApiCall
import kotlinx.coroutines.launch

/** What every view model channel carries: a call's result as Success or Failure. */
typealias DataResponse = Resource<Any?>

/** Runs [call] in the view model's scope and publishes its result, as a [Resource], into [channel]. */
fun ViewModel.publish(channel: MutableLiveData<DataResponse>, call: suspend () -> Any?) {
    // Runs on the main thread; if the view model is cleared first, nothing is published.
    viewModelScope.launch { channel.value = safeApiCall { call() } }
}
