package app.dorvezo.android.network.models.rewards

/** The store's points-and-rewards settings. */
data class RewardsData(
    val wc_points_rewards_earn_points_ratio: String = "",
    val wc_points_rewards_earn_points_rounding: String? = null,
    val wc_points_rewards_single_product_message: String = "",
)

/** Request body: points to redeem against a cart subtotal. */
data class EffectiveRewardsDiscountModel(val points: Int = 0, val cart_subtotal: String = "")
