package com.prinelio.core.ui.debug.notification

import androidx.lifecycle.ViewModel
import com.prinelio.core.model.remote.push.PushPayload
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Test notifications: the form starts at [location] ("latitude,longitude"); submitted ids and the
 * test messages to show are kept in order.
 */
class NotificationTestViewModel : ViewModel() {
    var location: String? = null
    val submittedIds = MutableStateFlow<List<String>>(emptyList())
    val testNotifications = MutableStateFlow<List<PushPayload.Message>>(emptyList())

    fun onLocationSubmit(id: String) {
        submittedIds.value = submittedIds.value + id
    }

    /** Queues [message] to be shown as a notification. */
    fun sendTestNotification(message: PushPayload.Message) {
        testNotifications.value = testNotifications.value + message
    }
}
