package app.repository

import app.dorvezo.android.network.models.rewards.EffectiveRewardsDiscountModel

class EffectiveDiscountCall(
    private val holder: RewardsRepository,
    private val userId: String,
    private val discountModel: EffectiveRewardsDiscountModel
) {
    /**
     * The discount model is sent unchanged, with userId as an argument and headers built with
     * no value.
     */
    suspend operator fun invoke(): Any? {
        // default headers
        val headers = holder.createHeaders()
        return holder.api.getEffectiveDiscount(userId, headers, discountModel)
    }
}
