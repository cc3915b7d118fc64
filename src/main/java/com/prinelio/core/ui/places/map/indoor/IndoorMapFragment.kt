/*
 * Holds the indoor map screen's parts. The fragment inflates its container layout and passes
 * itself, the binding and the saved state to SwitchedCallback. IndoorMapDelegate records the site
 * id, floor, config listener and fragment manager given to setup. IndoorMapViewModel exposes a
 * shared flow of map events. Until setup runs, the delegate's fields are null and floor is 0.
 */
package com.prinelio.core.ui.places.map.indoor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.callbacks.SwitchedCallback
import com.prinelio.core.databinding.FragmentMapContainerBinding
import com.prinelio.core.ui.places.map.MapBaseFragment
import kotlinx.coroutines.flow.MutableSharedFlow
import mapconfig.MapConfigListener

/** The indoor map: its container is filled and the map set up through [indoorMapDelegate]. */
class IndoorMapFragment : MapBaseFragment() {
    /**
     * Created with the fragment, so it lives no longer than this fragment instance.
     */
    val indoorMapDelegate = IndoorMapDelegate()
    /**
     * Resolved on first use through ViewModelProvider.create with this fragment as owner, so it is
     * kept across configuration changes.
     */
    val viewModel: IndoorMapViewModel by lazy { ViewModelProvider.create(this)[IndoorMapViewModel::class] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentMapContainerBinding.inflate(inflater, container, false)
        // The binding is handed over before its root is returned, so any set-up done there happens
        // before the view is attached.
        SwitchedCallback(this, binding, savedInstanceState, 4).invoke()
        return binding.root
    }
}

/** Events the indoor map view model sends to its fragment. */
class IndoorMapViewModel : ViewModel() {
    /**
     * Emitters do not suspend while up to 8 events wait for slow collectors. With no replay,
     * events sent while nothing collects are dropped.
     */
    val mapEvents = MutableSharedFlow<MapEvent>(extraBufferCapacity = 8)

    sealed class MapEvent {
        data class ShowPlace(val placeId: Int) : MapEvent()
        data class ShowFloor(val floor: Int) : MapEvent()
    }
}

/** Keeps the indoor map's site, floor and config listener across set-up and state saves. */
class IndoorMapDelegate {
    /**
     * Written only by setup; null when the arguments lack a site id.
     */
    var siteId: String? = null
        private set
    /**
     * Public and writable, unlike the other fields, so the host can change the floor after setup.
     */
    var floor = 0
    var listener: MapConfigListener? = null
        private set
    var fragmentManager: FragmentManager? = null
        private set

    fun setup(
        savedState: Bundle?,
        arguments: Bundle?,
        fragmentManager: FragmentManager,
        host: IndoorMapFragment,
        listener: MapConfigListener,
    ) {
        // Null when there are no arguments or they lack the site key.
        siteId = arguments?.getString(KEY_SITE)
        // Saved state wins over the arguments: a saved floor 3 restores 3 even if the arguments
        // say 1. Bundle.getInt returns 0 for a missing key, so the arguments are read only when
        // savedState itself is null. Floor is 0 when both bundles are null.
        floor = savedState?.getInt(KEY_FLOOR) ?: arguments?.getInt(KEY_FLOOR) ?: 0
        this.fragmentManager = fragmentManager
        this.listener = listener
    }

    private companion object {
        const val KEY_SITE = "mapSiteId"
        const val KEY_FLOOR = "floor"
    }
}
