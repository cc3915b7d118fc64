package com.prinelio.core.ui.nav

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.ui.callbacks.ActionDispatcher2
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.indoor.window.IndoorMapWindowFragment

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
        mediaView.addView(close)
        val root = FrameLayout(context).apply { addView(mapContainer); addView(navPanel); addView(mediaView) }
        binding = Binding(root, mapContainer, navPanel, viewPager, mediaView, close)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val window = IndoorMapWindowFragment().also { it.listenerFragment = this }
        mapWindow.fragment = window
        childFragmentManager.beginTransaction().add(requireBinding().mapContainer.id, window).commit()
    }

    override fun onConfirm() {
        ActionDispatcher2(3, requireContext(), null).invoke()
    }

    override fun onDestroyView() {
        mapWindow.fragment = null
        binding = null
    }
}
