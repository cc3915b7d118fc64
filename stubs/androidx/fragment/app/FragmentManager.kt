// Stand-in for AndroidX Fragment (fragment manager), not served for the JVM: only the members this project calls.
package androidx.fragment.app

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle

fun interface FragmentOnAttachListener {
    fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment)
}

/** Work queued on a manager: a transaction or a pop ([FragmentManager.enqueueAction]). */
fun interface OpGenerator {
    fun run(manager: FragmentManager)
}

/** Pop of the back stack down to [id] (-1: the top entry, or all with flag 1 = inclusive). */
class PopBackStackState(private val manager: FragmentManager, private val id: Int, private val flags: Int) : OpGenerator {
    override fun run(manager: FragmentManager) = this.manager.popTo(id, flags and 1 != 0)
}

/**
 * Holds the fragments of an activity ([activity]) or of a parent fragment ([parent]), adds their
 * views into the container with the transaction's id and moves them with the host's lifecycle.
 */
class FragmentManager internal constructor(private val host: FragmentActivity?, internal val parent: Fragment?) {
    private val added = mutableListOf<Fragment>()
    private val backStack = mutableListOf<BackStackRecord>()
    private val pending = mutableListOf<OpGenerator>()
    private val attachListeners = mutableListOf<FragmentOnAttachListener>()
    private val handler = Handler(Looper.getMainLooper())
    private var hostState = Lifecycle.State.INITIALIZED

    /** Pops the back stack on a back press while it has entries. */
    internal val backCallback = object : androidx.activity.OnBackPressedCallback(false) {
        override fun handleOnBackPressed() { popBackStackImmediate() }
    }

    internal val activity: FragmentActivity? get() = host ?: parent?.activity
    val fragments: List<Fragment> get() = added.toList()

    fun beginTransaction(): FragmentTransaction = BackStackRecord(this)
    fun findFragmentByTag(tag: String?): Fragment? = added.lastOrNull { it.tag == tag }
    fun addFragmentOnAttachListener(listener: FragmentOnAttachListener) { attachListeners += listener }

    /** Queues [op] to run on the main looper. */
    fun enqueueAction(op: OpGenerator, allowStateLoss: Boolean) {
        synchronized(pending) { pending += op }
        handler.post { executePendingTransactions() }
    }

    fun executePendingTransactions(): Boolean {
        var ran = false
        while (true) {
            val op = synchronized(pending) { pending.removeFirstOrNull() } ?: return ran
            op.run(this); ran = true
        }
    }

    fun popBackStack() = enqueueAction(PopBackStackState(this, -1, 0), false)
    fun popBackStackImmediate(): Boolean {
        executePendingTransactions()
        return backStack.isNotEmpty().also { popTo(-1, false) }
    }

    internal fun popTo(id: Int, inclusive: Boolean) {
        val index = if (id < 0) (if (inclusive) 0 else backStack.size - 1) else backStack.indexOfFirst { it.index == id }.let { if (inclusive || it < 0) it else it + 1 }
        popFrom(index)
    }

    private fun popFrom(index: Int) {
        if (index < 0) return
        while (backStack.size > index) backStack.removeAt(backStack.size - 1).reverse()
        backCallback.isEnabled = backStack.isNotEmpty()
    }

    internal fun pushBackStack(record: BackStackRecord) { backStack += record; backCallback.isEnabled = true }

    internal fun add(f: Fragment, containerId: Int, tag: String?) {
        if (f in added) return
        if (containerId != 0) f.id = containerId
        if (tag != null) f.tag = tag
        f.manager = this; f.mParentFragment = parent
        added += f
        f.moveTo(hostState) { container(f) }
    }

    internal fun remove(f: Fragment, keep: Boolean) {
        if (!added.remove(f)) return
        if (keep) { f.moveTo(minOf(hostState, Lifecycle.State.CREATED)) { null }; f.destroyView() }
        else f.moveTo(Lifecycle.State.INITIALIZED) { null }
        f.manager = null
    }

    internal fun setHidden(f: Fragment, hidden: Boolean) {
        if (f.isHidden == hidden) return
        f.isHidden = hidden
        f.view?.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    internal fun attached(f: Fragment) = attachListeners.forEach { it.onAttachFragment(this, f) }

    private fun container(f: Fragment): ViewGroup? {
        if (f.id == 0) return null
        return (parent?.view?.findViewById(f.id) ?: host?.findViewById<View>(f.id)) as? ViewGroup
    }

    /** Moves every fragment to the host's new [state]. */
    internal fun dispatch(state: Lifecycle.State) {
        hostState = state
        val target = if (state == Lifecycle.State.DESTROYED) Lifecycle.State.INITIALIZED else state
        for (f in added.toList()) f.moveTo(target) { container(f) }
    }
}
