// Stand-in for AndroidX AppCompat (activity, alert dialog, serial executor), not served for the JVM: only the members this project calls.
package androidx.appcompat.app

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * This stub adds nothing to FragmentActivity, unlike AndroidX, whose AppCompatActivity adds an
 * AppCompat delegate with action bar and theme support.
 */
open class AppCompatActivity : FragmentActivity()

/** An alert dialog built by [Builder]. */
open class AlertDialog(context: Context) : android.app.AlertDialog(context) {
    class Builder(val context: Context) {
        private val steps = mutableListOf<(AlertDialog) -> Unit>()
        private fun step(s: (AlertDialog) -> Unit) = apply { steps += s }
        private fun text(id: Int) = context.getText(id)
        fun setTitle(titleId: Int) = step { it.setTitle(titleId) }
        fun setMessage(messageId: Int) = step { it.setMessage(text(messageId)) }
        fun setMessage(message: CharSequence?) = step { it.setMessage(message) }
        fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?) = step { it.setButton(BUTTON_POSITIVE, text(textId), listener) }
        fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) = step { it.setButton(BUTTON_POSITIVE, text, listener) }
        fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?) = step { it.setButton(BUTTON_NEGATIVE, text(textId), listener) }
        fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) = step { it.setOnDismissListener(listener) }
        fun create(): AlertDialog = AlertDialog(context).also { d -> steps.forEach { it(d) } }
        fun show(): AlertDialog = create().also { it.show() }
    }
}

/** Runs tasks one after another on [executor]; [scheduleNext] starts the next queued one. */
class SerialExecutor(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(command: Runnable) {
        tasks.add(Runnable { try { command.run() } finally { scheduleNext() } })
        if (active == null) scheduleNext()
    }

    @Synchronized
    fun scheduleNext() {
        active = tasks.poll()
        active?.let { executor.execute(it) }
    }
}
