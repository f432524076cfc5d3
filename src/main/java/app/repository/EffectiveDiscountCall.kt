package app.repository

import app.dorvezo.android.network.models.rewards.EffectiveRewardsDiscountModel

class EffectiveDiscountCall(
    private val holder: RewardsRepository,
    private val token: String,
    private val discountModel: EffectiveRewardsDiscountModel
) {
    /**
     * The discount model is sent unchanged, with the token as an argument and headers built with
     * no value.
     */
    suspend operator fun invoke(): Any? {
        // default headers
        val headers = holder.createHeaders()
        return holder.api.getEffectiveDiscount(token, headers, discountModel)
    }
}
