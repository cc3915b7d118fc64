package com.prinelio.core.ui.nav

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.ui.callbacks.ActionDispatcher2
import app.ui.callbacks2.SwitchInvoker
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.indoor.IndoorBaseViewModel
import com.prinelio.core.ui.indoor.TooltipDialogViewModel
import com.prinelio.core.ui.indoor.window.IndoorMapWindowFragment
import com.prinelio.core.ui.media.MediaGallery
import com.prinelio.core.ui.media.MediaViewModel
import com.prinelio.core.ui.parking.level.LevelCardsAdapter
import com.prinelio.core.util.extensions.collectWithLifecycle
import kotlinx.coroutines.flow.combine
import v2.PlayerPosition

/** Indoor navigation: the map window, the pager of route steps and a media overlay; a confirm in the window ends navigation. */
class IndoorNavFragment : BaseFragment(), IndoorMapWindowFragment.IndoorMapListener {
    /** The fragment's views. */
    class Binding(
        val root: FrameLayout,
        val mapContainer: FrameLayout,
        val navPanel: LinearLayout,
        val viewPager: ViewPager,
        val mediaView: FrameLayout,
        val mediaCloseButton: ImageButton,
    )

    /** Holder of the map window shown behind the steps. */
    class MapWindow {
        var fragment: IndoorMapWindowFragment? = null
    }

    val viewModel: Lazy<IndoorNavViewModel> = lazy { ViewModelProvider.create(this)[IndoorNavViewModel::class] }
    val startNavViewModel: StartNavViewModel get() = ViewModelProvider.create(requireActivity())[StartNavViewModel::class]
    val tooltipViewModel: TooltipDialogViewModel by lazy { ViewModelProvider.create(this)[TooltipDialogViewModel::class] }
    val mediaViewModel: MediaViewModel by lazy { ViewModelProvider.create(this)[MediaViewModel::class] }
    val mapWindow = MapWindow()
    private var binding: Binding? = null

    val isNavigating: Boolean get() = viewModel.value.isNavigating.value

    fun requireBinding(): Binding = binding ?: error("IndoorNavFragment $this has no view")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val mapContainer = FrameLayout(context).apply { id = View.generateViewId() }
        val viewPager = ViewPager(context)
        val navPanel = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; addView(viewPager) }
        val mediaView = FrameLayout(context).apply { visibility = View.GONE }
        val close = ImageButton(context).apply { setOnClickListener { mediaView.visibility = View.GONE } }
        mediaView.addView(ComposeView(context).apply {
            setContent {
                val selected = mediaViewModel.selectedIndex.collectAsState().value
                ConnectTheme { MediaGallery(remember(selected) { PlayerPosition(selected) }, mediaViewModel.media.collectAsState().value, "") }
            }
        })
        mediaView.addView(close)
        val destination = TextView(context)
        navPanel.addView(destination, 0)
        val tooltip = TextView(context)
        val root = FrameLayout(context).apply { addView(mapContainer); addView(navPanel); addView(mediaView); addView(tooltip) }
        collectWithLifecycle(startNavViewModel.destination) { destination.text = it?.name }
        collectWithLifecycle(tooltipViewModel.tooltip) { tooltip.text = it?.let { "${it.title}\n${it.message}" } }
        binding = Binding(root, mapContainer, navPanel, viewPager, mediaView, close)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val window = IndoorMapWindowFragment().also { it.listenerFragment = this }
        mapWindow.fragment = window
        childFragmentManager.beginTransaction().add(requireBinding().mapContainer.id, window).commitNow()
        val model = viewModel.value
        // Each route request loads the route again and gives the pager its steps.
        collectWithLifecycle(combine(startNavViewModel.destination, model.routeRequests) { destination, _ -> destination }) { destination ->
            model.loadRoute(destination)
            requireBinding().viewPager.adapter = LevelCardsAdapter(model.steps.value.map { it.stepInfo?.instruction.orEmpty() })
        }
        collectWithLifecycle(model.cameraFocus) { model.mapHelper.cameraUpdate.value = it }
        collectWithLifecycle(model.mapHelper.cameraUpdate) { update ->
            val map = window.findMapView() ?: return@collectWithLifecycle
            (update as? IndoorBaseViewModel.CameraFocus.NavStep)?.let { map.setNavStep(it.stepIndex); SwitchInvoker(model.mapHelper, 20)() }
        }
    }

    override fun onConfirm() {
        ActionDispatcher2(3, requireContext(), null).invoke()
    }

    override fun onDestroyView() {
        mapWindow.fragment = null
        binding = null
    }
}
