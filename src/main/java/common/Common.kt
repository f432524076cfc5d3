package common

/** kotlin.Pair under the name the compiled callers use. */
typealias ResultPair<A, B> = Pair<A, B>

/** The sort chosen on the product list. */
data class OrderParams(val order: String? = null, val orderBy: String? = null)
