package app.viewmodel

import app.dorvezo.android.network.safeApiCall
import app.repository.MenuFetchTask

/** Runs the menu fetch with the flag set and publishes it into [ListViewModel.loadingLiveData]. */
internal suspend fun ListViewModel.loadPrimaryMenu(
    locale: String,
    menuLocation: String,
) {
    // Passing true is the only difference from loadSecondaryMenu besides the target channel.
    loadingLiveData.setValue(safeApiCall { MenuFetchTask(repository, locale, menuLocation, true).execute() })
}
