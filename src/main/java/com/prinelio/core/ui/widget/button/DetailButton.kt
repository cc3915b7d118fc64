/*
 * Models the buttons of a detail panel's button bar: share, custom, action and save. Each one
 * carries a label that the bar shows.
 */
package com.prinelio.core.ui.widget.button

/** A button of a detail panel's button bar. */
sealed class DetailButton {
    /**
     * BarButton shows this as the button text.
     */
    abstract val label: String

    data class Share(override val label: String, val url: String) : DetailButton()
    data class Custom(override val label: String, val url: String, val iconUrl: String?) : DetailButton()
    data class Action(override val label: String, val url: String) : DetailButton()
    /**
     * Because it holds a lambda, two Save buttons with equal labels and flags are still unequal
     * when their callbacks differ.
     */
    data class Save(override val label: String, val isSaved: Boolean, val onSavedChange: (Boolean) -> Unit) : DetailButton()
}
