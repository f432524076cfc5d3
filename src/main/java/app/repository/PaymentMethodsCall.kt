package app.repository

class PaymentMethodsCall(
    private val repository: UserRepository,
    private val url: String
) {
    suspend operator fun invoke(): Any? {
        // Headers are built without a token, unlike UserProfileLoadCall.
        return repository.api.getPaymentMethods(url, repository.createHeaders())
    }
}
