/*
 * Push notification payload types: an optional message, a data action and a url, plus the geofence
 * transition kinds. Each type offers a static create() that returns its serializer for Java
 * callers.
 */
package com.prinelio.core.model.remote.push

import kotlinx.serialization.Serializable

@Serializable
enum class DataAction {
    OPEN_URL, SHOW_PLACE, START_NAVIGATION;

    companion object {
        @JvmStatic fun create(): Any = serializer()
    }
}

@Serializable
enum class NotificationGeofenceType {
    ENTER, EXIT;

    companion object {
        @JvmStatic fun create(): Any = serializer()
    }
}

/** What a push notification carries. */
@Serializable
data class PushPayload(val message: Message? = null, val action: DataAction? = null, val url: String? = null) {
    @Serializable
    data class Message(val title: String, val body: String)

    companion object {
        @JvmStatic fun create(): Any = serializer()
    }
}
