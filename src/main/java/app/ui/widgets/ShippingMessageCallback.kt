package app.ui.widgets

import android.widget.Toast

/**
 * The shipping methods could not be loaded (kind 3: the server failed, 4: any other answer): the
 * translated message is shown and the screen goes back.
 */
class ShippingMessageCallback(private val fragment: AddressComposable, private val kind: Int) : (String) -> Unit {
    override fun invoke(message: String) {
        // The message can arrive after the fragment is detached, where requireContext would throw.
        if (!fragment.isAdded) return
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
