package app.repository

import app.dorvezo.android.network.models.rewards.EffectiveRewardsDiscountModel
import core.Repository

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
        // en-têtes par défaut
        val headers = Repository.v(holder, null, 3)
        return holder.api.getEffectiveDiscount(token, headers, discountModel)
    }
}
