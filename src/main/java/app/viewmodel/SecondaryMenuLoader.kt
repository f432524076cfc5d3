package app.viewmodel

import app.dorvezo.android.network.safeApiCall
import app.repository.MenuFetchTask

/** Runs the menu fetch with the flag cleared and publishes it into [ListViewModel.resultLiveData]. */
internal suspend fun ListViewModel.loadSecondaryMenu(
    locale: String,
    menuLocation: String,
) {
    // Passing false is the only difference from loadPrimaryMenu besides the target channel.
    resultLiveData.setValue(safeApiCall { MenuFetchTask(repository, locale, menuLocation, false).execute() })
}
