package com.prinelio.core.model.db.brand

/** An image or video shown in a media gallery. */
data class Media(val url: String, val isVideo: Boolean = false)
