/*
 * Holds a config repository and four LiveData channels; the class itself writes none of them.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.ConfigRepository

/**
 * ViewModel holding the [ConfigRepository] and four LiveData channels.
 */
class SettingsViewModel(val repository: ConfigRepository) : ViewModel() {
    val stateLiveData = MutableLiveData<DataResponse>()

    val errorLiveData = MutableLiveData<DataResponse>()

    val resultLiveData = MutableLiveData<DataResponse>()

    /**
     * Carries plain strings, unlike the three DataResponse channels.
     */
    val eventLiveData = MutableLiveData<String>()
}
