/*
 * Builds its views in code: a map container, a panel with a step pager and previous, next and end
 * buttons, a hidden media overlay, and a tooltip text. Route data comes from the fragment-scoped
 * IndoorNavViewModel. Each route request, combined with the destination from the activity-scoped
 * StartNavViewModel, loads the route, fills the pager and sends the map mode, destination and
 * steps to the native map. selectedStep drives the tooltip, and cameraFocus is copied into the map
 * helper's cameraUpdate, whose step is applied after the panel lays out. The map window child is
 * added in onViewCreated, and both it and the binding are dropped in onDestroyView.
 */
package com.prinelio.core.ui.nav

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.dispatch.TaskRunnable
import app.dispatch3.ActionRunner
import app.ui.callbacks.ActionDispatcher2
import app.ui.callbacks.DeferredNavAction
import app.ui.callbacks.DialogClickHandler
import app.ui.callbacks.SwitchedCallback
import app.ui.callbacks2.SwitchInvoker
import com.prinelio.core.R
import com.prinelio.core.model.db.brand.Media
import com.prinelio.core.model.db.place.MapLocation
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.indoor.IndoorBaseViewModel
import com.prinelio.core.ui.indoor.TooltipDialog
import com.prinelio.core.ui.indoor.TooltipDialogViewModel
import com.prinelio.core.ui.indoor.window.IndoorMapWindowFragment
import com.prinelio.core.ui.media.MediaGallery
import com.prinelio.core.ui.media.MediaViewModel
import com.prinelio.core.ui.parking.level.LevelCardsAdapter
import com.prinelio.core.util.extensions.collectWithLifecycle
import com.prinelio.map.GZMMapMode
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.combine
import kotlinx.serialization.json.Json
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
        /**
         * Set in onViewCreated and cleared in onDestroyView.
         */
        var fragment: IndoorMapWindowFragment? = null
    }

    /**
     * Scoped to this fragment; reach it through .value.
     */
    val viewModel: Lazy<IndoorNavViewModel> = lazy { ViewModelProvider.create(this)[IndoorNavViewModel::class] }
    /**
     * Scoped to the activity, so the destination and the navigating flag are shared through the
     * activity's store; each access asks the provider again.
     */
    val startNavViewModel: StartNavViewModel get() = ViewModelProvider.create(requireActivity())[StartNavViewModel::class]
    val tooltipViewModel: TooltipDialogViewModel by lazy { ViewModelProvider.create(this)[TooltipDialogViewModel::class] }
    val mediaViewModel: MediaViewModel by lazy { ViewModelProvider.create(this)[MediaViewModel::class] }
    val mapWindow = MapWindow()
    private var binding: Binding? = null

    val isNavigating: Boolean get() = startNavViewModel.isNavigating.value

    /**
     * Views exist only between onCreateView and onDestroyView; any other call throws an error
     * naming the fragment.
     */
    fun requireBinding(): Binding = binding ?: error("IndoorNavFragment $this has no view")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Needs an id because the map window is added to it by container id.
        val mapContainer = FrameLayout(context).apply { id = View.generateViewId() }
        val viewPager = ViewPager(context)
        // Reads the steps when called, so a route loaded later is seen.
        val steps = { viewModel.value.steps.value }
        // Previous and next move the pager a step; a page shown selects its step and gives its tooltip.
        val previous = Button(context).apply { text = "Previous"; setOnClickListener { ActionDispatcher2(26, Ref.IntRef().apply { element = viewPager.currentItem }, this@IndoorNavFragment).invoke() } }
        // Both buttons box the pager's current item at click time in an IntRef. Previous uses
        // ActionDispatcher2 with code 26; Next uses SwitchedCallback with the step list and code
        // 8.
        val next = Button(context).apply { text = "Next"; setOnClickListener { SwitchedCallback(Ref.IntRef().apply { element = viewPager.currentItem }, steps(), this@IndoorNavFragment, 8).invoke() } }
        val end = Button(context).apply {
            text = getString(R.string.end_navigation_confirm)
            setOnClickListener {
                // Cancel only closes the dialog. Confirm goes to DialogClickHandler with the map
                // window and code 1, which needs onViewCreated to have run.
                showDialog(AlertDialog.Builder(context).setMessage(R.string.end_navigation_message).setNegativeButton(R.string.end_navigation_cancel, null)
                    .setPositiveButton(R.string.end_navigation_confirm, DialogClickHandler(mapWindow.fragment!!, 1)))
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Page 2 passes the first three steps, that is, every step up to and including the
            // page.
            override fun onPageSelected(position: Int) = DeferredNavAction(this@IndoorNavFragment, true, steps().take(position + 1)).invoke()
        })
        val controls = LinearLayout(context).apply { addView(previous); addView(next); addView(end) }
        val navPanel = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; addView(viewPager); addView(controls) }
        // Starts hidden; the close button hides it again, and the tooltip shows it only when there
        // is media.
        val mediaView = FrameLayout(context).apply { visibility = View.GONE }
        val close = ImageButton(context).apply { setOnClickListener { mediaView.visibility = View.GONE } }
        mediaView.addView(ComposeView(context).apply {
            setContent {
                val selected = mediaViewModel.selectedIndex.collectAsState().value
                // PlayerPosition is remembered per selected index, so it is rebuilt only when
                // selectedIndex changes.
                ConnectTheme { MediaGallery(remember(selected) { PlayerPosition(selected) }, mediaViewModel.media.collectAsState().value, "") }
            }
        })
        mediaView.addView(close)
        val destination = TextView(context)
        // Index 0 puts the destination name above the pager.
        navPanel.addView(destination, 0)
        // The tooltip opens the destination's media.
        val tooltip = TextView(context).apply { setOnClickListener { if (mediaViewModel.media.value.isNotEmpty()) mediaView.visibility = View.VISIBLE } }
        // The add order is the draw order: map at the bottom and tooltip on top.
        val root = FrameLayout(context).apply { addView(mapContainer); addView(navPanel); addView(mediaView); addView(tooltip) }
        // A destination with an image gives one media item; no destination or no image gives an
        // empty list.
        collectWithLifecycle(startNavViewModel.destination) { destination.text = it?.name; mediaViewModel.media.value = listOfNotNull(it?.imageUrl?.let(::Media)) }
        // A null tooltip clears the text.
        collectWithLifecycle(tooltipViewModel.tooltip) { tooltip.text = it?.let { "${it.title}\n${it.message}" } }
        binding = Binding(root, mapContainer, navPanel, viewPager, mediaView, close)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val window = IndoorMapWindowFragment().also { it.listenerFragment = this }
        mapWindow.fragment = window
        // commitNow attaches the window before the collectors below can use it.
        childFragmentManager.beginTransaction().add(requireBinding().mapContainer.id, window).commitNow()
        val model = viewModel.value
        // Back closes the media, else asks to end the navigation; when neither, it goes on past this screen.
        backPressedCallback = object : OnBackPressedCallback(true) {
            // Only a result of exactly true from code 25 consumes back; anything else, null
            // included, calls navigateBack. The callback is removed with the view.
            override fun handleOnBackPressed() { if (ActionRunner(this@IndoorNavFragment, 25).invoke() != true) navigateBack() }
        }.also { requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, it) }
        // Each route request loads the route again and gives the pager its steps.
        collectWithLifecycle(combine(startNavViewModel.destination, model.routeRequests) { destination, _ -> destination }) { destination ->
            model.loadRoute(destination)
            // The adapter is replaced on every request, with one page per step; a step without
            // step info gets an empty instruction.
            requireBinding().viewPager.adapter = LevelCardsAdapter(model.steps.value.map { it.stepInfo?.instruction.orEmpty() })
            // The native map takes the route once its view is there.
            requireBinding().mapContainer.post {
                // If the window has no map view by then, nothing is sent.
                window.findMapView()?.let { map ->
                    TaskRunnable(18, map, GZMMapMode.NAVIGATION).run()
                    // The destination's map location is sent as JSON and skipped when there is
                    // none.
                    destination?.mapLocation?.let { TaskRunnable(map, 19, Json.encodeToString(MapLocation.serializer(), it)).run() }
                    TaskRunnable(20, map, model.steps.value).run()
                }
            }
            // Selects the first step, as onPageSelected does for page 0.
            DeferredNavAction(this, true, model.steps.value.take(1)).invoke()
        }
        collectWithLifecycle(model.selectedStep) { index ->
            model.steps.value.getOrNull(index ?: -1)?.stepInfo?.let {
                // The title is 1-based, so step index 0 shows as "Step 1". A null selection
                // becomes -1, which matches no step.
                SwitchedCallback(viewLifecycleOwner.lifecycleScope, tooltipViewModel, TooltipDialog("Step ${it.index + 1}", it.instruction), 19).invoke()
            }
        }
        collectWithLifecycle(model.cameraFocus) { model.mapHelper.cameraUpdate.value = it }
        // The nav panel's height, known once laid out, is the map's inset; the map then shows the step.
        collectWithLifecycle(model.mapHelper.cameraUpdate) { update ->
            (update as? IndoorBaseViewModel.CameraFocus.NavStep)?.let { requireBinding().navPanel.post(TaskRunnable(27, this, it)); SwitchInvoker(model.mapHelper, 20)() }
        }
    }

    override fun onConfirm() {
        // The context and back dispatcher go to ActionDispatcher2 with code 3.
        ActionDispatcher2(3, requireContext(), requireActivity().onBackPressedDispatcher).invoke()
    }

    override fun onDestroyView() {
        // Dropping these keeps the window and views from being held after the view is gone.
        mapWindow.fragment = null
        binding = null
    }
}
