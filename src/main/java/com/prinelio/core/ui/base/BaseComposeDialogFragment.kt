package com.prinelio.core.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.prinelio.core.platform.ui.theme.ConnectTheme

/** A dialog fragment whose view is the Compose [Content]. */
abstract class BaseComposeDialogFragment : DialogFragment() {
    @Composable
    abstract fun Content()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { ConnectTheme { Content() } } }
}
