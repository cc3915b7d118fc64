/*
 * Hosts a WebView with a thin progress bar stacked above it. The WebChromeClient writes each
 * progress value into shared holders that the Compose bar reads. The back callback walks the page
 * history first, then leaves the fragment.
 */
package com.prinelio.core.ui.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.dispatch2.DispatchingAction
import app.dispatch3.ActionRunner
import app.map.callbacks.CallbackDispatcher
import app.effects.DrawWithContentBlock
import app.progress.ComposeStateHolder
import app.progress.ProgressState
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.ui.base.BaseFragment

/** Shows the page at the "url" argument under a bar of its loading progress; back goes back in the page history, then closes. */
class WebViewFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(inflater.context)
        // A plain WebViewClient keeps links loading inside this WebView instead of handing them to
        // another app.
        webView.webViewClient = WebViewClient()
        val loading = ComposeStateHolder()
        val progress = ProgressState()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Progress runs from 0 to 100. For example, 40 keeps the bar visible and 100 hides
                // it.
                progress.progress.intValue = newProgress
                loading.isVisible.value = newProgress < 100
            }
        }
        // With no arguments or no "url" key, nothing loads and the page stays blank.
        arguments?.getString("url")?.let(webView::loadUrl)
        // Enabled from the start, so it takes every back press while the view lifecycle is active.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView.canGoBack()) ActionRunner(webView, 6).invoke() else ActionRunner(this@WebViewFragment, 5).invoke()
            }
        }
        backPressedCallback = callback
        // Tied to the view lifecycle, so the callback is dropped when this view is destroyed, not
        // when the fragment is.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        // The bar fills with the primary colour up to the loaded fraction (DispatchingAction 14), shown while loading.
        val bar = ComposeView(inflater.context).apply {
            setContent {
                ConnectTheme {
                    if (loading.isVisible.value) Box(Modifier.fillMaxWidth().height(4.dp)
                        .drawWithContent(DrawWithContentBlock(DispatchingAction(14, loading, progress)() as Float, 0, MaterialTheme.colorScheme.primary.value))
                        .background(MaterialTheme.colorScheme.surfaceVariant))
                }
            }
        }
        // FrameLayout draws children in the order added, so the bar, added last, sits over the top
        // edge of the web content.
        return FrameLayout(inflater.context).apply { addView(CallbackDispatcher(webView, 10)(inflater.context) as View); addView(bar) }
    }
}
