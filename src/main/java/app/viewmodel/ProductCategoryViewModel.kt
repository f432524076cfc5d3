package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.ProductCategoryRepository

/** The product categories screen. */
class ProductCategoryViewModel(val repository: ProductCategoryRepository) : ViewModel()
