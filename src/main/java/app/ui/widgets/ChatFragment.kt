package app.ui.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.base.ui.BackPressedCallback
import app.dorvezo.android.databinding.FragmentChatBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.ui.activities.HomeActivity
import com.obvomex.chatlibrary.AMSChatUtils
import com.obvomex.chatlibrary.AMSChatValue
import com.obvomex.chatlibrary.AMSChatView
import com.obvomex.chatlibrary.AMSChatViewImpl

/**
 * The chat page: a bottom tab ("fromBottom", then back leaves the app) or a page pushed from the menu or the chat
 * icon (then the chat opens at once and back closes the page). The chat is set up from the active support module.
 */
class ChatFragment : Fragment() {
    var chatView: AMSChatView? = null
    /**
     * Missing arguments count as a pushed page, not a tab.
     */
    val menuEnabled: Boolean get() = arguments?.getBoolean("fromBottom") == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentChatBinding.inflate(inflater, container, false)
        // The first module with status 1 is used; with none, the app id and key are empty.
        val module = ApiData.getInstance().getDefaultData(requireContext()).theme?.subscription_add_ons
            ?.customer_support_modules?.data?.firstOrNull { it.module_status == 1 }?.module_data
        chatView = AMSChatViewImpl(requireContext()).apply {
            setChatConfig(AMSChatValue.Builder.setChatType(AMSChatUtils.ChatType.INTERCOM_CHAT)
                .setChatAppId(module?.android_app_id.orEmpty()).setChatApiKey(module?.android_api_key.orEmpty()).build())
        }
        binding.btnOpenChat.setOnClickListener { chatView?.initChat(requireContext(), requireActivity()) }
        binding.btnClose.setOnClickListener {
            val activity = requireActivity() as HomeActivity
            // As a tab, close goes back to the bottom bar; as a pushed page, it removes itself.
            if (menuEnabled) activity.updateBottomBar() else activity.removeFragment(this)
        }
        return binding.root
    }

    /**
     * One callback for the fragment's whole life. It is re-added for each new view, and its
     * enabled state carries over.
     */
    private val back = BackPressedCallback(this, 4)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, back)
        // A pushed page opens the chat at once; a tab waits for the button.
        if (!menuEnabled) chatView?.initChat(requireContext(), requireActivity())
    }

    /** A hidden page (another tab or page in front) leaves back presses to the page shown. */
    override fun onHiddenChanged(hidden: Boolean) {
        // Shown again re-enables it.
        back.isEnabled = !hidden
    }
}
