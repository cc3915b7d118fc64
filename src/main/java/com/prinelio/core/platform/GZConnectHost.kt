package com.prinelio.core.platform

import com.prinelio.core.platform.model.GZConnectAppState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** The state the host shares with connected systems: who is signed in and their extra data. */
class GZConnectHost {
    val state = MutableStateFlow(GZConnectAppState(LinkedHashSet(), emptyMap()))

    fun onLoggedIn(system: String, data: Map<String, Any?> = emptyMap()) = state.update {
        GZConnectAppState(LinkedHashSet(it.loggedInSystems).apply { add(system) }, it.additionalData + data)
    }

    fun onLoggedOut(system: String) = state.update {
        GZConnectAppState(LinkedHashSet(it.loggedInSystems).apply { remove(system) }, it.additionalData)
    }
}
