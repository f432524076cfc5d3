package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.ProductListRepository

/** The product list: the ProductListResponse items of the pages read so far, all their items, and the items of the latest page. */
class ProductSearchViewModel(val repository: ProductListRepository) : ViewModel() {
    /**
     * These are plain lists, not LiveData: observers learn of changes only when products is set.
     */
    val pageItems = ArrayList<Any>()
    val allItems = ArrayList<Any>()
    val products = MutableLiveData<List<Any>>()
}
