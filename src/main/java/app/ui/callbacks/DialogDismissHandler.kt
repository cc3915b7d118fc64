package app.ui.callbacks

import android.content.DialogInterface
import com.prinelio.core.util.AnalyticsManager
import kotlin.jvm.internal.Ref

/**
 * Single class implementing several dialogs' `DialogInterface.OnDismissListener`, selected by mode.
 *
 *  - mode 0: logs the "NotificationReminderModal" event with the "enable" flag
 *      - owner: Ref.BooleanRef
 *
 *  - mode 1: runs the optional dismiss callback
 *      - owner: (() -> Unit)?
 */
class DialogDismissHandler(
    private val owner: Any?,
    private val mode: Int
) : DialogInterface.OnDismissListener {

    /**
     * This runs on every dismissal, whatever closed the dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Any mode other than 0 treats owner as an optional callback. A null owner makes this a
        // no-op.
        when (mode) {
            0 -> {
                // The ref is read at dismiss time, so the last value set while the dialog was open
                // is what gets logged.
                AnalyticsManager.logEvent(
                    "NotificationReminderModal",
                    mutableMapOf("enable" to (owner as Ref.BooleanRef).element)
                )
            }

            else -> {
                (owner as (() -> Unit)?)?.invoke()
            }
        }
    }
}
