package com.prinelio.core.ui.base

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.callbacks.ActionDispatcher
import com.prinelio.core.util.extensions.collectWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Base of the app's fragments: back handling, deferred actions and nav-bar visibility. */
open class BaseFragment : Fragment() {
    /** The view model's navigation requests, if it has any; handled by ActionDispatcher kind 21 while shown. */
    open val navTriggers: Flow<LegacyNavTrigger>? get() = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navTriggers?.let { collectWithLifecycle(it, FlowCollector { trigger -> ActionDispatcher(this, 21).invoke(trigger) }) }
    }

    /** The fragment's own back handler, disabled before a back press is passed on. */
    var backPressedCallback: OnBackPressedCallback? = null

    /** Called when a nav-bar host hides this fragment. */
    open fun onFragmentHidden() {}

    /** Called when a nav-bar host shows this fragment while resumed. */
    open fun onFragmentShown() {}

    /** Whether the activity's bottom navigation shows while this fragment is current. */
    open fun showsNavigation(): Boolean = true

    /** The manager holding this fragment's back stack. */
    fun navigator(): FragmentManager = parentFragmentManager

    /** Passes a back press past this fragment's own callback to the next handler. */
    fun navigateBack() {
        backPressedCallback?.isEnabled = false
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /** Shows the built dialog while this fragment is added. */
    fun showDialog(builder: AlertDialog.Builder) {
        if (isAdded) builder.show()
    }

    /** Runs [action] now if the lifecycle is at least [state], otherwise once it gets there. */
    fun runWhenAtLeast(state: Lifecycle.State, action: () -> Any?) {
        if (lifecycle.currentState.isAtLeast(state)) {
            action()
            return
        }
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (source.lifecycle.currentState.isAtLeast(state)) {
                    source.lifecycle.removeObserver(this)
                    action()
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }
}
