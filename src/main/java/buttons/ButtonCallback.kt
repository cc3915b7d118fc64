package buttons

import com.prinelio.core.ui.widget.button.DetailButton

/** Told when a detail bar button is clicked. */
fun interface ButtonCallback {
    fun onClick(button: DetailButton)
}
