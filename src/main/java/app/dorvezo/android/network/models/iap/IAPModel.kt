package app.dorvezo.android.network.models.iap

/** An in-app purchase sent to the server for verification. */
data class IAPModel(val product_id: String = "", val order_id: String? = null, val package_name: String? = null)
