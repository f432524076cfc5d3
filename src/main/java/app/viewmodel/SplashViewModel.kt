package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.dorvezo.android.network.API
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiPaths
import app.repository.AppSettingsRequest
import app.repository.DefaultDataCall
import app.repository.InitDataCall
import app.repository.SplashRepository
import com.google.gson.Gson

/** The start: the app's default data, the home layout and the store settings, each stored in ApiData. */
class SplashViewModel(val repository: SplashRepository, application: Application) : AndroidViewModel(application) {
    /** The default data once all three are stored. */
    val resultLiveData = MutableLiveData<DataResponse>()

    fun loadStartupData(lang: String) = publish(resultLiveData) {
        val context = getApplication<Application>()
        val gson = Gson()
        // Fetched first and kept, because it is also the value published at the end.
        val defaultData = DefaultDataCall(API.AMS_CLIENT_ID)(repository)
        ApiData.getInstance().setDefaultData(context, gson.toJson(defaultData))
        // The three calls run one after another. If one throws, the later ones never run and
        // nothing after it is stored.
        ApiData.getInstance().setDashboardData(context, gson.toJson(InitDataCall(lang)(repository)))
        ApiData.getInstance().setSettingsData(context, gson.toJson(AppSettingsRequest(repository, ApiPaths.SETTINGS).execute()))
        // Published only after all three values are stored in ApiData.
        defaultData
    }
}
