package com.prinelio.core.ui.welcome

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import app.ui.callbacks.SwitchedCallback
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prinelio.core.R
import com.prinelio.core.model.remote.cm.place.detail.ParkingType
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.ui.base.BaseComposeDialogFragment
import com.prinelio.core.ui.main.MainActivity
import com.prinelio.core.ui.nav.StartNavViewModel
import dagger.Lazy
import kotlinx.coroutines.flow.MutableStateFlow

/** Resumes an interrupted navigation. */
class ContinueNavViewModel : ViewModel() {
    /** The destination of the interrupted navigation, if any. */
    val savedDestination = MutableStateFlow<String?>(null)

    /** Resumes the saved navigation once [saveProgress] is ready; the destination resumed, or null. */
    suspend fun continueNavigation(saveProgress: Lazy<*>): String? {
        val destination = savedDestination.value ?: return null
        saveProgress.get()
        savedDestination.value = null
        return destination
    }
}

/** Offers to continue the interrupted navigation; OK resumes it and opens its screen. */
class ContinueNavDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.continue_navigation)
            .setPositiveButton(R.string.dialog_ok) { _, _ -> (activity as? MainActivity)?.continueNavigation() }
            .setNegativeButton(R.string.not_now, null)
            .create()
    }
}

/** The welcome modal; closing it runs the parking, continue-navigation or dismiss path, whose triggers it handles. */
class WelcomeDialog : BaseComposeDialogFragment() {
    val startNav: StartNavViewModel by lazy { ViewModelProvider.create(requireActivity())[StartNavViewModel::class] }
    val viewModel by lazy { ViewModelProvider.create(this)[WelcomeViewModel::class] }
    override val navTriggers get() = viewModel.navTrigger

    /** The offers follow the app when the modal shows: a held navigation to continue, else (the first start) the site's parking. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val held = startNav.continueNav.savedDestination.value
        viewModel.pendingNavigation = held?.toIntOrNull()
        val parking = held == null && viewModel.site.let { it != null && it.parkingType != ParkingType.NONE }
        viewModel.modalState.value = WelcomeViewModel.WelcomeModalState(parking, held != null, held.takeIf { startNav.isNavigating.value })
    }

    @Composable
    override fun Content() = ConnectTheme {
        Column(Modifier.padding(24.dp)) {
            Text(stringResource(R.string.app_name), style = MaterialTheme.typography.titleLarge)
            val offers = viewModel.modalState.collectAsState().value
            if (offers?.showParking == true) Text(stringResource(R.string.welcome_parking))
            if (offers?.showContinueNav == true) Text(stringResource(R.string.welcome_continue_navigation))
            TextButton({
                val state = viewModel.modalState.value ?: WelcomeViewModel.WelcomeModalState(false, false, null)
                SwitchedCallback(state, viewModel, this@WelcomeDialog, 12).invoke()
            }) { Text(stringResource(R.string.dialog_ok)) }
        }
    }
}
