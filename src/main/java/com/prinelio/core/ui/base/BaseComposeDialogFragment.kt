/*
 * A dialog base whose view is a ComposeView showing the subclass's Content. Once the view exists,
 * it collects navTriggers, when a subclass supplies them, through collectWithLifecycle.
 */
package com.prinelio.core.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import app.ui.callbacks.ActionDispatcher
import com.prinelio.core.util.extensions.collectWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.prinelio.core.platform.ui.theme.ConnectTheme

/** A dialog fragment whose view is the Compose [Content]. */
abstract class BaseComposeDialogFragment : DialogFragment() {
    /** The view model's navigation requests, if it has any; handled by ActionDispatcher kind 20 while shown. */
    open val navTriggers: Flow<LegacyNavTrigger>? get() = null

    @Composable
    abstract fun Content()

    /**
     * Content is drawn inside ConnectTheme with its default colors.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { ConnectTheme { Content() } } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each trigger gets a new ActionDispatcher, and when navTriggers is null nothing is
        // collected.
        navTriggers?.let { collectWithLifecycle(it, FlowCollector { trigger -> ActionDispatcher(this, 20).invoke(trigger) }) }
    }
}
