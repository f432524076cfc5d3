package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.CategoryRepository

/** The post categories screen. */
class CategoryViewModel(val repository: CategoryRepository) : ViewModel()
