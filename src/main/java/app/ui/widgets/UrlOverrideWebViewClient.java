/*
 * Intercepts link loads in the product details web view and routes http and https links, through
 * the product details fragment, to a new in-app web view fragment that receives the link as its
 * url argument.
 */
package app.ui.widgets;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlOverrideWebViewClient extends WebViewClient {
    public final ProductDetailsFragment fragment;

    public UrlOverrideWebViewClient(ProductDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url;
        // Open web links in the in-app web view screen instead of this view; other schemes go to the system
        if (request != null && (url = request.getUrl()) != null && String.valueOf(url.getScheme()).startsWith("http")) {
            WebViewFragment webViewFragment = new WebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", url.toString());
            webViewFragment.setArguments(bundle);
            this.fragment.navigateTo(webViewFragment);
            // True tells the WebView not to load the link itself, since navigation has already
            // taken over.
            return true;
        }
        // Returning false lets the WebView carry on with the request itself.
        return false;
    }
}
