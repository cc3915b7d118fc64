package common

/**
 * Click callbacks of the detail panel that need no model: the panel itself closes or pages on these
 * clicks, so they do no more ([kind] names the click).
 */
class IndexedAction(private val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}

/** As [IndexedAction], for the next-page click. */
class IndexedCallback(private val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
