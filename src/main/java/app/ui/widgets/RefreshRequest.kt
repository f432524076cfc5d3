package app.ui.widgets

import android.content.Context
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.dorvezo.android.R
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.ui.activities.HomeActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The address summary of the checkout screen: the billing and shipping address in [billingView]
 * and [shippingView], each with its edit button opening the address form ([EditAddressLauncher]).
 */
class RefreshRequest(private val host: Fragment, private val billingView: TextView, private val shippingView: TextView) {
    @JvmField var fromCartScreen = true
    @JvmField var updateProfileInCheckout = false
    @JvmField var radioDefaultSelection = true

    fun bind(editBilling: TextView, editShipping: TextView) {
        // A signed-in user may also have the profile updated from checkout.
        updateProfileInCheckout = ApiData.getInstance().getLoginData(host.requireContext()) != null
        editBilling.setOnClickListener { EditAddressLauncher(this, 0).invoke() }
        editShipping.setOnClickListener { EditAddressLauncher(this, 1).invoke() }
        refresh()
    }

    fun refresh() {
        val context = host.requireContext()
        billingView.text = describe(context, address(context, "billing"))
        shippingView.text = describe(context, address(context, "shipping"))
    }

    fun openFragment(fragment: Fragment) {
        (host.requireActivity() as HomeActivity).addFragment(fragment, true)
    }

    companion object {
        /** The billing or shipping address: this session's draft, else the signed-in user's profile. */
        fun address(context: Context, kind: String): Map<String, String> {
            val prefs = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val type = object : TypeToken<Map<String, String>>() {}.type
            // A stored draft wins over the profile, even an empty one ("{}" gives an empty map).
            prefs.getString("local_${kind}_data", null)?.let { return Gson().fromJson(it, type) }
            // With no profile, the address is empty and describe shows the no-address text.
            val profile = ApiData.getInstance().getUserProfileData(context) ?: return emptyMap()
            return (if (kind == "billing") profile.billing else profile.shipping).orEmpty()
        }

        fun saveDraft(context: Context, kind: String, address: Map<String, String>) {
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("local_${kind}_data", Gson().toJson(address)).apply()
        }

        fun describe(context: Context, address: Map<String, String>): String {
            // Without address_1 the no-address text is shown, whatever other fields are set.
            if (address["address_1"].isNullOrEmpty()) return context.getString(R.string.checkout_no_address)
            // Blank lines are dropped and each line is trimmed at its ends only. City "X", empty
            // state and postcode "123" give "X  123", keeping the inner double space.
            return listOf("${address["first_name"].orEmpty()} ${address["last_name"].orEmpty()}", address["address_1"],
                "${address["city"].orEmpty()} ${address["state"].orEmpty()} ${address["postcode"].orEmpty()}", address["country"])
                .filter { !it.isNullOrBlank() }.joinToString("\n") { it!!.trim() }
        }
    }
}
