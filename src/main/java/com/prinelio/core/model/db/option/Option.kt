package com.prinelio.core.model.db.option

import kotlinx.serialization.Serializable

/** One choice of a filter or provider list; [url] is opened when it is chosen. */
@Serializable
data class Option(val id: String, val label: String, val url: String?)

@Serializable
data class CompleteOptionList(val options: List<Option>, val defaultOption: Option)
