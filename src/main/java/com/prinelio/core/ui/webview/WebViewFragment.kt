package com.prinelio.core.ui.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import app.dispatch3.ActionRunner
import app.map.callbacks.CallbackDispatcher
import com.prinelio.core.ui.base.BaseFragment

/** Shows the page at the "url" argument; back goes back in the page history, then closes. */
class WebViewFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(inflater.context)
        webView.webViewClient = WebViewClient()
        arguments?.getString("url")?.let(webView::loadUrl)
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView.canGoBack()) ActionRunner(webView, 6).invoke() else ActionRunner(this@WebViewFragment, 5).invoke()
            }
        }
        backPressedCallback = callback
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        return CallbackDispatcher(webView, 10)(inflater.context) as View
    }
}
