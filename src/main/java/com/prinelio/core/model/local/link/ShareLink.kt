package com.prinelio.core.model.local.link

/** A shareable link; [shortLink] is set only when a short form was made. */
data class ShareLink(val longLink: String, val shortLink: String?, val title: String?)
