package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.FieldEditorRepository

/** The checkout field editor. */
class CheckoutViewModel(val repository: FieldEditorRepository) : ViewModel()
