package com.prinelio.core.model.db.option

/** One choice of a filter or provider list; [url] is opened when it is chosen. */
data class Option(val id: String, val label: String, val url: String?)

data class CompleteOptionList(val options: List<Option>, val defaultOption: Option)
