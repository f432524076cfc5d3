package checkout

import android.widget.TextView

/** One applied-coupon row: the text "Coupon: CODE". */
class CouponBinding(val couponText: TextView)
