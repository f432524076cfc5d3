package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.dorvezo.android.network.ApiPaths
import app.repository.AppSettingsRequest
import app.repository.DefaultErrorRepository

/** The error page's retry: the store settings again (SwitchLambda branch 18 stores them and goes on). */
class DefaultErrorViewModel(val repository: DefaultErrorRepository, application: Application) : AndroidViewModel(application) {
    val settingsLiveData = MutableLiveData<DataResponse>()

    /**
     * Each retry starts a new request; repeated taps can publish several results.
     */
    fun retry() = publish(settingsLiveData) { AppSettingsRequest(repository, ApiPaths.SETTINGS).execute() }
}
