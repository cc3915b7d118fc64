package com.prinelio.core.ui.debug.data

import androidx.lifecycle.ViewModel
import com.prinelio.core.model.db.environment.Environment
import com.prinelio.core.model.remote.api.environment.Network
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** Lets a tester pick which environment and data network the app loads from. */
class ChangeDataViewModel : ViewModel() {
    data class ChangeDataState(
        val environments: List<Environment> = emptyList(),
        val selectedEnvironment: Environment? = null,
        val networks: List<Network> = emptyList(),
        val selectedNetworkName: String? = null,
    )

    val state = MutableStateFlow(ChangeDataState())

    fun selectEnvironment(environment: Environment) = state.update { it.copy(selectedEnvironment = environment) }

    fun selectNetwork(network: Network) = state.update { it.copy(selectedNetworkName = network.name) }

    companion object {
        /** The environments and networks that the data file names, set by the data load. */
        val store = MutableStateFlow(ChangeDataState())
    }
}
