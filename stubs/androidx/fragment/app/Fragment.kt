// Stand-in for AndroidX Fragment (fragments), not served for the JVM: only the members this project calls.
package androidx.fragment.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** A piece of screen hosted by a [FragmentManager]; its lifecycle follows the host's. */
open class Fragment : LifecycleOwner, ViewModelStoreOwner {
    private var registry = LifecycleRegistry.createUnsafe(this)
    override val lifecycle: Lifecycle get() = registry
    override val viewModelStore = ViewModelStore()
    private var viewOwner: ViewLifecycle? = null
    val viewLifecycleOwner: LifecycleOwner
        get() = viewOwner ?: error("Can't access the Fragment View's LifecycleOwner for $this when getView() is null")

    var arguments: Bundle? = null
    /** The parent fragment, null when hosted by an activity. */
    @JvmField var mParentFragment: Fragment? = null
    internal var manager: FragmentManager? = null
    internal var state = Lifecycle.State.INITIALIZED
    var view: View? = null
        internal set
    var tag: String? = null
        internal set
    var id: Int = 0
        internal set
    var isHidden = false
        internal set

    val parentFragment: Fragment? get() = mParentFragment
    val activity: FragmentActivity? get() = manager?.activity
    val context: Context? get() = activity
    val isAdded: Boolean get() = manager != null
    /**
     * Only the window token is checked, unlike AndroidX, whose isVisible also needs the root
     * view's own visibility to be VISIBLE.
     */
    val isVisible: Boolean get() = isAdded && !isHidden && view?.windowToken != null
    val layoutInflater: LayoutInflater get() = LayoutInflater.from(requireContext())
    val resources get() = requireContext().resources
    val parentFragmentManager: FragmentManager
        get() = manager ?: error("Fragment $this not associated with a fragment manager.")
    val childFragmentManager: FragmentManager by lazy { FragmentManager(null, this) }

    fun requireContext(): Context = context ?: error("Fragment $this not attached to a context.")
    fun requireActivity(): FragmentActivity = activity ?: error("Fragment $this not attached to an activity.")
    fun requireView(): View = view ?: error("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
    fun getString(resId: Int): String = requireContext().getString(resId)
    fun getString(resId: Int, vararg formatArgs: Any?): String = requireContext().getString(resId, *formatArgs)
    open fun startActivity(intent: Intent) = requireContext().startActivity(intent)


    open fun onCreate(savedInstanceState: Bundle?) {}
    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null
    open fun onViewCreated(view: View, savedInstanceState: Bundle?) {}
    open fun onStart() {}
    open fun onResume() {}
    open fun onPause() {}
    open fun onStop() {}
    open fun onDestroyView() {}
    open fun onDestroy() {}

    /** Moves this fragment (and its children) up or down to [target], one step at a time. */
    internal fun moveTo(target: Lifecycle.State, container: () -> ViewGroup?) {
        while (state < target) when (state) {
            Lifecycle.State.INITIALIZED -> {
                if (registry.currentState == Lifecycle.State.DESTROYED) registry = LifecycleRegistry.createUnsafe(this)
                manager?.attached(this)
                // savedInstanceState is always null here, as in createView's onCreateView call,
                // unlike AndroidX, which passes saved state to a recreated fragment.
                onCreate(null)
                step(Lifecycle.Event.ON_CREATE, Lifecycle.State.CREATED)
            }
            Lifecycle.State.CREATED -> {
                if (view == null) createView(container())
                onStart()
                step(Lifecycle.Event.ON_START, Lifecycle.State.STARTED)
            }
            else -> {
                onResume()
                step(Lifecycle.Event.ON_RESUME, Lifecycle.State.RESUMED)
            }
        }
        while (state > target && state > Lifecycle.State.INITIALIZED) when (state) {
            Lifecycle.State.RESUMED -> { down(Lifecycle.Event.ON_PAUSE, Lifecycle.State.STARTED); onPause() }
            Lifecycle.State.STARTED -> { down(Lifecycle.Event.ON_STOP, Lifecycle.State.CREATED); onStop() }
            else -> {
                childFragmentManager.dispatch(Lifecycle.State.DESTROYED)
                destroyView()
                registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                onDestroy()
                // The store is cleared on every destroy, unlike AndroidX, which keeps it across a
                // configuration change.
                viewModelStore.clear()
                state = Lifecycle.State.INITIALIZED
            }
        }
    }

    /** Drops the view (kept CREATED, e.g. while on the back stack). */
    internal open fun destroyView() {
        val v = view ?: return
        viewOwner?.registry?.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        onDestroyView()
        (v.parent as? ViewGroup)?.removeView(v)
        view = null; viewOwner = null
    }

    internal open fun createView(container: ViewGroup?) {
        // As in AndroidX, the view's lifecycle owner exists while onCreateView runs.
        viewOwner = ViewLifecycle()
        val v = onCreateView(LayoutInflater.from(requireContext()), container, null) ?: run { viewOwner = null; return }
        view = v
        viewOwners[v] = this
        if (isHidden) v.visibility = View.GONE
        if (v.parent == null) container?.addView(v)
        onViewCreated(v, null)
        viewOwner?.registry?.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    private fun step(event: Lifecycle.Event, to: Lifecycle.State) {
        state = to
        registry.handleLifecycleEvent(event)
        viewOwner?.registry?.handleLifecycleEvent(event)
        childFragmentManager.dispatch(to)
    }

    private fun down(event: Lifecycle.Event, to: Lifecycle.State) {
        childFragmentManager.dispatch(to)
        viewOwner?.registry?.handleLifecycleEvent(event)
        registry.handleLifecycleEvent(event)
        state = to
    }

    companion object {
        /** The fragment whose root view each view is, for views that look up their owners. */
        internal val viewOwners = java.util.WeakHashMap<View, Fragment>()
    }

    private class ViewLifecycle : LifecycleOwner {
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }
}
