// Stand-in for Firebase Cloud Messaging's client, not served for the JVM: only the members this project calls.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.UUID

/** The messaging client; its registration token, made on the first request, names this installation. */
class FirebaseMessaging private constructor() {
    private val id by lazy { UUID.randomUUID().toString() }

    val token: Task<String> get() = TaskCompletionSource<String>().apply { setResult(id) }.task

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic fun getInstance() = instance
    }
}
