package com.prinelio.core.platform

import com.prinelio.core.platform.model.GZConnectAppState
import kotlinx.coroutines.flow.MutableStateFlow

/** The state the host shares with connected systems: who is signed in and their extra data. */
class GZConnectHost {
    val state = MutableStateFlow(GZConnectAppState(LinkedHashSet(), emptyMap()))
}
