package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.CustomSearchRepository

/** The search screen for posts, pages and custom posts. */
class CustomSearchViewModel(val repository: CustomSearchRepository) : ViewModel()
