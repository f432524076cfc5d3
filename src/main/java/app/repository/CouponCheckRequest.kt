/*
 * Checks one coupon code through the API, with headers from createHeaders() and no token.
 */
package app.repository

class CouponCheckRequest(private val repository: CouponRepository, private val couponCode: String) {
    
    suspend fun execute() = repository.api.checkCoupon(
        couponCode = couponCode,
        headers = repository.createHeaders()
    )
}
