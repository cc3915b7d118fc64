// Stand-in for AndroidX Fragment (dialog fragments), not served for the JVM: only the members this project calls.
package androidx.fragment.app

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup

/** A fragment shown in its own [Dialog]: its view becomes the dialog's content. */
open class DialogFragment : Fragment(), DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    var dialog: Dialog? = null
        private set
    private var dismissed = false

    open fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireContext())

    open fun show(manager: FragmentManager, tag: String?) {
        dismissed = false
        manager.beginTransaction().add(this, tag).commit()
    }
    open fun dismiss() = dismissInternal(false, false)

    /** Dismisses the dialog (unless it dismissed itself) and removes this fragment. */
    fun dismissInternal(allowStateLoss: Boolean, fromOnDismiss: Boolean) {
        if (dismissed) return
        dismissed = true
        if (!fromOnDismiss) dialog?.dismiss()
        manager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    override fun onCancel(dialog: DialogInterface) {}
    override fun onDismiss(dialog: DialogInterface) { dismissInternal(true, true) }

    override fun createView(container: ViewGroup?) {
        val d = onCreateDialog(null)
        dialog = d
        d.setOnCancelListener(this)
        d.setOnDismissListener(this)
        super.createView(null)
        view?.let { d.setContentView(it) }
        d.show()
    }

    override fun destroyView() {
        dialog?.let { it.setOnDismissListener(null); it.dismiss() }
        dialog = null
        super.destroyView()
    }
}
