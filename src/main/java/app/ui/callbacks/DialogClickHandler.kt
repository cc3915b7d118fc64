package app.ui.callbacks

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import app.ui.nav.IndoorNavRefreshRoutine
import com.prinelio.core.ui.indoor.window.IndoorMapWindowFragment
import com.prinelio.core.ui.nav.IndoorNavFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Single class implementing several dialogs' `DialogInterface.OnClickListener`, selected by mode.
 *
 *  - mode 0: clears the shared boolean flag
 *      - owner: Ref.BooleanRef
 *
 *  - mode 1: notifies the indoor map listener, if any
 *      - owner: IndoorMapWindowFragment
 *
 *  - mode 2: launches the refresh routine in the view model scope and pops the back stack
 *      - owner: IndoorNavFragment
 */
class DialogClickHandler(
    private val owner: Any,
    private val mode: Int
) : DialogInterface.OnClickListener {

    /**
     * The pressed button (which) is ignored, so each mode acts the same for every button.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            // The write goes through the shared Ref.BooleanRef, so every holder of the same ref
            // sees false.
            0 -> {
                (owner as Ref.BooleanRef).element = false
            }

            // If the listener is null or the cast yields null, the click does nothing.
            1 -> {
                ((owner as IndoorMapWindowFragment).listenerFragment as IndoorMapWindowFragment.IndoorMapListener?)?.onConfirm()
            }

            else -> {
                val fragment = owner as IndoorNavFragment
                val viewModel = fragment.viewModel.value
                // The refresh runs in viewModelScope, so it is not tied to the fragment after the
                // following call.
                viewModel.viewModelScope.launch(block = IndoorNavRefreshRoutine(viewModel))
                fragment.parentFragmentManager.popBackStack()
            }
        }
    }
}
