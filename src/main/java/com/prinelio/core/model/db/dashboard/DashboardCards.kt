/*
 * Card records of the dashboard; the carousel page alone has no serializer.
 */
package com.prinelio.core.model.db.dashboard

import kotlinx.serialization.Serializable

/** A link on the health-record dashboard card. */
@Serializable
data class EHRCardLink(val title: String, val url: String) {
    /**
     * create hands back the generated serializer typed as Any, so callers must cast it.
     */
    companion object {
        @JvmStatic
        fun create(): Any = serializer()
    }
}

@Serializable
data class LinkListCardAction(val url: String, val label: String)

data class CarouselCardPage(val id: Int, val title: String, val imageUrl: String?, val actionUrl: String?)
