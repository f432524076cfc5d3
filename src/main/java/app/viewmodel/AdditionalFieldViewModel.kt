package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.AdditionalFieldRepository

/** The additional checkout fields. */
class AdditionalFieldViewModel(val repository: AdditionalFieldRepository) : ViewModel()
