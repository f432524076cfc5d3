package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.SettingsRepository

/** The onboarding screen. */
class GettingStartedViewModel(val repository: SettingsRepository) : ViewModel()
