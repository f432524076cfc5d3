package common

/** The sort chosen on the product list. */
data class OrderParams(val order: String? = null, val orderBy: String? = null)
