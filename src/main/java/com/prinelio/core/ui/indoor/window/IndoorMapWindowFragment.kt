package com.prinelio.core.ui.indoor.window

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.prinelio.map.GZMMapViewNative

/** A window onto the indoor map, laid out inside insets its host sets. */
class IndoorMapWindowFragment : Fragment() {
    /** Told when the user confirms in the map window. */
    interface IndoorMapListener {
        fun onConfirm()
    }

    /** The fragment to tell; it implements [IndoorMapListener]. */
    var listenerFragment: Fragment? = null
    private var mapView: GZMMapViewNative? = null
    var currentInset = 0
        private set
    val isMapReady: Boolean get() = mapView != null && view != null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mapView = GZMMapViewNative()
        return FrameLayout(requireContext())
    }

    override fun onDestroyView() {
        mapView = null
    }

    /** Keeps the map clear of [top] and [bottom] pixels. */
    fun setMapInsets(top: Int, bottom: Int, animate: Boolean) {
        currentInset = top
        view?.setPadding(0, top, 0, bottom)
    }

    fun findMapView(): GZMMapViewNative? = mapView
}
