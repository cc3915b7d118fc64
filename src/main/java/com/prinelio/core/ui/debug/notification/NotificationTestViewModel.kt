package com.prinelio.core.ui.debug.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import com.prinelio.core.data.repository.RemindersRepository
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

/** Posts [message] as local notification [id] under [tag], with [subText] below it, after [delaySeconds]; gives [message]. */
fun postTestNotification(context: Context, id: String, tag: String?, message: PushPayload.Message, subText: String?, delaySeconds: Long): PushPayload.Message {
    val manager = context.getSystemService(NotificationManager::class.java)!!
    manager.createNotificationChannel(NotificationChannel("test", "Test notifications", NotificationManager.IMPORTANCE_DEFAULT))
    val notification = Notification.Builder(context, "test").setSmallIcon(android.R.drawable.ic_dialog_info)
        .setContentTitle(message.title).setContentText(message.body).setSubText(subText).build()
    Handler(Looper.getMainLooper()).postDelayed({ manager.notify(tag, id.hashCode(), notification) }, delaySeconds * 1000)
    // A notification sent later is a reminder the user has set up.
    if (delaySeconds > 0) RemindersRepository(context).setReminderSetUp(true)
    return message
}
