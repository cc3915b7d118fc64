package com.prinelio.core.model.db.action

/** A link a button or tab opens, with the text shown for it. */
data class ActionLink(val url: String, val displayLabel: String)
