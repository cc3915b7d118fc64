/*
 * Wraps the map-container layout; the constructor finds the map container view inside the
 * FrameLayout root.
 */
package com.prinelio.core.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.prinelio.core.R

/** Views of layout fragment_map_container; the root is the map container. */
class FragmentMapContainerBinding(val root: FrameLayout) {
    val mapContainer: FrameLayout = root.requireViewById<FrameLayout>(R.id.map_container)

    companion object {
        // When attachToParent is true, inflate returns parent itself, so this cast then needs
        // parent to be a FrameLayout.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentMapContainerBinding(inflater.inflate(R.layout.fragment_map_container, parent, attachToParent) as FrameLayout)
    }
}
