package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.ProductListRepository

/** The product list's search text: [baseQuery] from the screen's arguments, [query] with what was typed. */
class SearchFilter(val repository: ProductListRepository) : ViewModel() {
    /**
     * Starts empty and stays apart from baseQuery until a caller sets it.
     */
    var query: String = ""
    var baseQuery: String = ""
}
