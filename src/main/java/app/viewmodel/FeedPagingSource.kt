package app.viewmodel

import app.repository.ProductReviewsCall
import app.repository.ReviewServiceHolder
import com.google.gson.JsonElement

/** The reviews of product [productId] (items are the reviews' JSON), filtered by [filters]. */
class FeedPagingSource(productId: String, filters: HashMap<String, String>, repository: ReviewServiceHolder) :
    PageSource({ page, size ->
        val query = HashMap<String, Any>(filters).apply { put("page", page); put("per_page", size) }
        (ProductReviewsCall(repository, productId, query)() as JsonElement).asJsonArray.toList()
    })
