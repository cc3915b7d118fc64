package com.prinelio.core.ui.indoor

/** A short message shown over the indoor map. */
data class TooltipDialog(val title: String, val message: String, val durationMillis: Long = 4000)
