/*
 * Shows either a URL or a CMS page's HTML in the embedded web view, with Compose header and footer
 * views around it. onCreateView inflates the binding, hands the file picker launcher to the web
 * view and sets the header and footer content. onViewCreated then picks the source from the
 * arguments. For a URL, a second request fetches a per-site rule that can hide the header or
 * footer and inject CSS and script each time a page finishes loading. The binding exists only
 * between onCreateView and onDestroyView.
 */
package app.ui.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.dorvezo.android.databinding.FragmentWebViewBinding
import app.dorvezo.android.network.ApiPaths
import app.dorvezo.android.network.RemoteDataSource
import app.dorvezo.android.network.ApiInterface
import app.repository.ContentRepository
import app.repository.PageDetailsCall
import com.google.gson.Gson
import com.google.gson.JsonElement
import android.webkit.WebView
import android.webkit.WebViewClient
import app.repository.CustomDataWebviewCall
import com.obvomex.baselibrary.webview.AMSWebView
import kotlinx.coroutines.launch

/**
 * A web page in the app: the "url" argument, or for a CMS page opened by id without a URL ("custom_api" with
 * "pageId") the page's content from the server. The header line shows unless "disable_webview_header"; a file input
 * of the page opens the system picker.
 */
class WebViewFragment : Fragment() {
    lateinit var amsWebView: AMSWebView
    private var binding: FragmentWebViewBinding? = null
    /**
     * Registered as the fragment is built, since result launchers must be registered before the
     * fragment is created.
     */
    private val filePicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ScreenEventCallback(this, 11))

    /**
     * Throws when called outside the view's lifetime.
     */
    fun viewBinding(): FragmentWebViewBinding = binding!!

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentWebViewBinding.inflate(inflater, container, false)
        this.binding = binding
        amsWebView = binding.customWebview
        // If webViewMain is null, no picker is attached.
        amsWebView.webViewMain?.filePickerLauncher = filePicker
        // A missing argument counts as false, so the header shows unless the argument is true.
        if (arguments?.getBoolean("disable_webview_header") != true) binding.webHeader.setContent(ComposableSingletons.headerLambda as (@Composable () -> Unit))
        binding.webFooter.setContent(ComposableSingletons.footerLambda as (@Composable () -> Unit))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments ?: Bundle()
        val url = args.getString("url").orEmpty()
        val pageId = args.getString("pageId")
        val content = ContentRepository(RemoteDataSource().buildApi(ApiInterface::class.java))
        // An empty URL and the text "null" both count as no URL. A URL takes precedence over
        // custom_api, and with neither, nothing is loaded.
        if (url.isNotEmpty() && url != "null") {
            amsWebView.loadUrl(url)
            viewLifecycleOwner.lifecycleScope.launch { applyExtras(content, url) }
        } else if (args.getBoolean("custom_api") && pageId != null) {
            viewLifecycleOwner.lifecycleScope.launch {
                // The answer is turned into a JSON tree and its first array element is taken. Any
                // failure, such as a non-array or an empty array, gives null, and an empty page is
                // then loaded.
                val page = runCatching {
                    Gson().toJsonTree(PageDetailsCall(content, ApiPaths.PAGE_DETAILS, pageId, args.getString("pageTitle").orEmpty())())
                        .asJsonArray[0].asJsonObject
                }.getOrNull()
                val html = (page?.get("content") as? com.google.gson.JsonObject)?.get("rendered")?.asString.orEmpty()
                // Loaded with no base URL, so relative links in the HTML have nothing to resolve
                // against.
                amsWebView.webViewMain?.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            }
        }
    }

    /** The server's rule for this site in the app: header and footer hidden or not, CSS and script added to each page. */
    private suspend fun applyExtras(content: ContentRepository, url: String) {
        // Any failure, including an answer that is not a JSON object, ends here and leaves the
        // page as loaded.
        val rule = runCatching { (CustomDataWebviewCall(content, ApiPaths.WEBVIEW_DATA + "?url=" + url)() as JsonElement).asJsonObject }
            .getOrNull() ?: return
        // The view may already be gone when the answer arrives.
        val binding = binding ?: return
        if (rule.get("hide_header")?.asBoolean == true) binding.webHeader.visibility = View.GONE
        if (rule.get("hide_footer")?.asBoolean == true) binding.webFooter.visibility = View.GONE
        // Only primitive values count; an object or array gives an empty string.
        val css = rule.get("css")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        val js = rule.get("js")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        // With neither CSS nor script, the web view's client is left unchanged.
        if (css.isEmpty() && js.isEmpty()) return
        amsWebView.webViewMain?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                // Gson turns the CSS into a quoted JavaScript string, so quotes and newlines
                // cannot break the script. For example, a{color:red} becomes "a{color:red}". The
                // site's script runs after the style is added, on every finished page.
                val style = "var s=document.createElement('style');s.textContent=" + Gson().toJson(css) + ";document.head.appendChild(s);"
                view.evaluateJavascript(style + js, null)
            }
        }
    }

    override fun onDestroyView() {
        // Dropped so that applyExtras, which may still be running, finds null and stops.
        binding = null
        super.onDestroyView()
    }
}

/** A line under the title bar (ComposableSingletons.headerLambda). */
@Composable
fun WebViewHeader() {
    Spacer(Modifier.fillMaxWidth().height(1.dp).background(Color(0xFFDDDDDD)))
}

/** Keeps the page clear of the navigation bar (ComposableSingletons.footerLambda). */
@Composable
fun WebViewFooter() {
    // Its only height is the navigation bar inset, so it takes no space where there is none.
    Spacer(Modifier.fillMaxWidth().navigationBarsPadding())
}
