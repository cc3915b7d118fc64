/*
 * Shows the about screen in Compose. The fragment builds a ComposeView themed by ConnectTheme,
 * reads the version from the package manager, and wires the back icon to BaseFragment's
 * navigateBack. The share button hands a lazily built ClientSettingsViewModel and the context to a
 * DispatchingAction.
 */
package com.prinelio.core.ui.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import app.dispatch2.DispatchingAction
import com.prinelio.core.R
import com.prinelio.core.data.repository.EnvironmentDataStash
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.platform.ui.theme.ConnectTheme

/** The about screen: app name and version, with a back button and a button that shares the logs. */
class AboutFragment : BaseFragment() {
    /**
     * Built directly rather than through a ViewModelProvider, on the first share click, and held
     * only by this fragment instance.
     */
    private val clientSettings by lazy { ClientSettingsViewModel(EnvironmentDataStash.getInstance(requireContext())) }

    /**
     * Passes navigateBack as the back action, so the icon disables this fragment's own back
     * callback before dispatching the press.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply { setContent { ConnectTheme { AboutContent(Modifier, ::navigateBack) } } }

    @Composable
    fun AboutContent(modifier: Modifier, onBackClick: () -> Unit) {
        // requireContext throws if the fragment is detached when this composes.
        val context = requireContext()
        // versionName may be null, and then the line shows as empty.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        Column(modifier.fillMaxWidth().padding(16.dp)) {
            IconButton(onClick = onBackClick) { Icon(Icons.Filled.ArrowBack, contentDescription = null) }
            Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineSmall)
            Text(version, style = MaterialTheme.typography.bodyMedium)
            // A new DispatchingAction is built and invoked on every click.
            TextButton({ DispatchingAction(2, clientSettings, context)() }) { Text("Share logs") }
        }
    }
}

/** The client settings shown on the about screen. */
class ClientSettingsViewModel(val environmentDataStash: EnvironmentDataStash) : ViewModel()
