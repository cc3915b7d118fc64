/*
 * Link listener that ignores which LinkAnnotation was clicked and runs the onClick callback.
 */
package app.ui.ehr

import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener

internal class ClickLinkListener(
    private val onClick: () -> Unit,
) : LinkInteractionListener {
    override fun onClick(link: LinkAnnotation) {
        onClick.invoke()
    }
}
