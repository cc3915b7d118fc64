/*
 * Small conversions and lookups: strings to URIs, display text and coordinates; locations to map
 * points; the base activity behind a context; and lifecycle-aware flow collection for fragments.
 */
package com.prinelio.core.util.extensions

import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.maps.model.LatLng
import com.prinelio.core.ui.base.BaseActivity
import com.prinelio.ips.GZMLocation
import com.prinelio.map.GZMMapPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

fun String.toUri(): Uri = Uri.parse(this)

/** "some_display_text" becomes "Some display text". */
fun String.toDisplayText(): String = replace('_', ' ').lowercase().replaceFirstChar { it.uppercase() }

/** Reads "latitude,longitude"; anything else gives null. */
fun String?.toLatLng(): LatLng? {
    // Parts that are not numbers are dropped, so "1,x,2" still gives (1, 2). A null string returns
    // null at once.
    val parts = this?.split(",")?.mapNotNull { it.trim().toDoubleOrNull() } ?: return null
    return if (parts.size == 2) LatLng(parts[0], parts[1]) else null
}

fun GZMLocation.toMapPoint() = GZMMapPoint(x, y)

/** The [BaseActivity] this context is or wraps, if any. */
fun Context.findBaseActivity(): BaseActivity<*>? {
    var context: Context? = this
    while (context != null) {
        if (context is BaseActivity<*>) return context
        // Steps through ContextWrapper base contexts; a context that is not a wrapper ends the
        // loop with null.
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}

/** Collects [flow] while the fragment's view is at least started. */
fun <T> Fragment.collectWithLifecycle(flow: Flow<T>, collector: FlowCollector<T>) {
    viewLifecycleOwner.lifecycleScope.launch {
        // Collection stops below STARTED and calls collect again on return, so a cold flow starts
        // over.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect(collector) }
    }
}
