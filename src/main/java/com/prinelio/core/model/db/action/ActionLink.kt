package com.prinelio.core.model.db.action

import kotlinx.serialization.Serializable

/** A link a button or tab opens, with the text shown for it; a hidden nav bar tab has [isVisible] false. */
@Serializable
data class ActionLink(val url: String, val displayLabel: String, val isVisible: Boolean = true)
