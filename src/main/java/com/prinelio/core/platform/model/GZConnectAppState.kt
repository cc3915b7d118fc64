/*
 * Holds an insertion-ordered set of strings for logged-in systems, plus loosely typed extra
 * values.
 */
package com.prinelio.core.platform.model

import java.util.LinkedHashSet

data class GZConnectAppState(
    val loggedInSystems: LinkedHashSet<String>,
    val additionalData: Map<String, Any?>,
)
