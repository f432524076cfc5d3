package fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.dorvezo.android.R
import app.dorvezo.android.base.BaseActivity
import app.dorvezo.android.databinding.FragmentNoInternetBinding
import app.dorvezo.android.ui.activities.AnimationActivity
import app.dorvezo.android.ui.activities.HomeActivity
import app.ui.widgets.FalseCallbackCoroutine
import helpers.AnimationActivityAction
import helpers.HomeActivityTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import utils.ConnectionCheck

/**
 * No-connection page over the home screen or the splash; it registers itself as the host's network listener, so the
 * host closes it when the connection returns. Retry closes it at once when the device is online again.
 */
class NoInternetDialogFragment : Fragment() {
    private var binding: FragmentNoInternetBinding? = null

    /**
     * Only a BaseActivity host gets this page as its network listener. Any other host never closes
     * it when the connection returns.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? BaseActivity)?.networkListener = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentNoInternetBinding.inflate(inflater, container, false).also { binding = it }.root

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.btnRetry?.setOnClickListener {
            if (ConnectionCheck.isConnected(requireContext())) {
                // The host type picks the close path. Any host that is neither activity just has
                // this page removed.
                when (val activity = requireActivity()) {
                    is HomeActivity -> HomeActivityTask(activity, 1).run()
                    is AnimationActivity -> AnimationActivityAction(activity, 2).invoke()
                    else -> closeInMainActivity()
                }
            } else {
                val showOnline: (Boolean) -> Unit = { online ->
                    binding?.tvMessage?.setText(if (online) R.string.home_no_internet else R.string.home_still_offline)
                }
                // The message changes only through showOnline: true shows the no-internet text,
                // false the still-offline text.
                lifecycleScope.launch(block = FalseCallbackCoroutine(showOnline, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    }

    override fun onDestroyView() {
        // After this, binding is null, so a retry callback that finishes late finds no view and
        // changes nothing.
        binding = null
        super.onDestroyView()
    }

    /** Removes this page from the activity that hosts it (MainActivity has no sub-page stack). */
    fun closeInMainActivity() {
        // This is skipped when the page is already detached. Allowing state loss lets the close go
        // through even after the host has saved its state.
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
