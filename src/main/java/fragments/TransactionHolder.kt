/*
 * Builds the order result text from the arguments "order_id", "status" and "total", plus a
 * "details" JSON whose line_items give each name and quantity. The title bar has no left button,
 * and back goes to BackPressedCallback. Continue removes every CheckoutFragment and then this page
 * from HomeActivity, and after that restores the bottom bar.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.base.ui.BackPressedCallback
import app.dorvezo.android.R
import app.dorvezo.android.databinding.FragmentTransactionBinding
import app.dorvezo.android.ui.activities.HomeActivity
import com.google.gson.JsonParser
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * The result of a placed order: its number, status, total and lines. Back is held here (the order
 * is done); Continue shopping closes the checkout screens.
 */
class TransactionHolder : Fragment() {
    private lateinit var binding: FragmentTransactionBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTransactionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.checkout_order_placed))
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
        // Without "details" the lines are null and listOfNotNull drops them. With "details", two
        // items print as separate rows such as "Shirt × 2".
        val lines = args.getString("details")?.let { JsonParser.parseString(it).asJsonObject.getAsJsonArray("line_items") }
            ?.joinToString("\n") { val line = it.asJsonObject; line.get("name").asString + " × " + line.get("quantity").asString }
        binding.tvOrder.text = listOfNotNull(getString(R.string.checkout_order_number, args.getLong("order_id").toString()),
            args.getString("status"), args.getString("total"), lines).joinToString("\n")
        binding.btnContinue.setOnClickListener {
            // The cast throws unless HomeActivity hosts this page.
            val home = requireActivity() as HomeActivity
            parentFragmentManager.fragments.filterIsInstance<CheckoutFragment>().forEach { home.removeFragment(it) }
            home.removeFragment(this)
            home.updateBottomBarVisibility()
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(this, 15))
    }
}
