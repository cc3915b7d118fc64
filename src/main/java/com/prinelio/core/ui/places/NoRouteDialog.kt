package com.prinelio.core.ui.places

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui.callbacks2.SwitchInvoker
import com.prinelio.core.R

/** Tells the user that no route to the chosen place was found. */
class NoRouteDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.no_route_found)
            .setPositiveButton(R.string.dialog_ok) { _, _ -> SwitchInvoker(this, 7)() }
            .create()
}
