// Stand-in for AndroidX Fragment (transactions), not served for the JVM: only the members this project calls.
package androidx.fragment.app

/** A batch of fragment operations, run by [commit] (on the main looper) or [commitNow]. */
abstract class FragmentTransaction {
    abstract fun add(containerViewId: Int, fragment: Fragment, tag: String?): FragmentTransaction
    abstract fun add(fragment: Fragment, tag: String?): FragmentTransaction
    abstract fun add(containerViewId: Int, fragment: Fragment): FragmentTransaction
    abstract fun remove(fragment: Fragment): FragmentTransaction
    abstract fun hide(fragment: Fragment): FragmentTransaction
    abstract fun show(fragment: Fragment): FragmentTransaction
    abstract fun addToBackStack(name: String?): FragmentTransaction
    abstract fun commit(): Int
    abstract fun commitAllowingStateLoss(): Int
    abstract fun commitNow()
}

/** The back-stack record: the transaction a [FragmentManager] runs and can reverse when popped. */
class BackStackRecord(private val manager: FragmentManager) : FragmentTransaction(), OpGenerator {
    private class Op(val cmd: Int, val fragment: Fragment, val containerId: Int, val tag: String?)
    private val ops = mutableListOf<Op>()
    private var onBackStack = false
    internal var index = -1

    private fun op(cmd: Int, f: Fragment, id: Int = 0, tag: String? = null) = apply { ops += Op(cmd, f, id, tag) }
    override fun add(containerViewId: Int, fragment: Fragment, tag: String?) = op(ADD, fragment, containerViewId, tag)
    override fun add(fragment: Fragment, tag: String?) = op(ADD, fragment, 0, tag)
    override fun add(containerViewId: Int, fragment: Fragment) = op(ADD, fragment, containerViewId)
    override fun remove(fragment: Fragment) = op(REMOVE, fragment)
    override fun hide(fragment: Fragment) = op(HIDE, fragment)
    override fun show(fragment: Fragment) = op(SHOW, fragment)
    /**
     * The name is ignored, unlike AndroidX, which keeps it for popping by name.
     */
    override fun addToBackStack(name: String?) = apply { onBackStack = true }

    /**
     * A second commit enqueues the record again, unlike AndroidX, which throws
     * IllegalStateException.
     */
    override fun commit(): Int {
        if (onBackStack && index < 0) index = nextIndex++
        manager.enqueueAction(this, false)
        return index
    }
    override fun commitAllowingStateLoss() = commit()
    /**
     * Accepts a back-stack record and first runs other queued work, unlike AndroidX, which throws
     * for the former and leaves the latter queued.
     */
    override fun commitNow() { manager.executePendingTransactions(); run(manager) }

    override fun run(manager: FragmentManager) {
        if (onBackStack) { if (index < 0) index = nextIndex++; manager.pushBackStack(this) }
        for (op in ops) when (op.cmd) {
            ADD -> manager.add(op.fragment, op.containerId, op.tag)
            REMOVE -> manager.remove(op.fragment, onBackStack)
            HIDE -> manager.setHidden(op.fragment, true)
            SHOW -> manager.setHidden(op.fragment, false)
        }
    }

    /** Undoes this record's operations, last first (a back-stack pop). */
    internal fun reverse() {
        for (op in ops.asReversed()) when (op.cmd) {
            ADD -> manager.remove(op.fragment, false)
            REMOVE -> manager.add(op.fragment, op.containerId, op.fragment.tag)
            HIDE -> manager.setHidden(op.fragment, false)
            SHOW -> manager.setHidden(op.fragment, true)
        }
    }

    private companion object {
        const val ADD = 1; const val REMOVE = 3; const val HIDE = 4; const val SHOW = 5
        var nextIndex = 0
    }
}
