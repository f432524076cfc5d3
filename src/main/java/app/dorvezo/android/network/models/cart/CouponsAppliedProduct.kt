package app.dorvezo.android.network.models.cart

/** Result of a coupon check. */
data class CouponsAppliedProduct(
    val valid: Boolean = false,
    val message: String? = null,
    val coupons: ArrayList<CouponProperties>? = null,
) {
    data class CouponProperties(@JvmField val code: String = "") {
        fun getCode() = code
    }
}
