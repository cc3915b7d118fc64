package X5

import com.google.android.datatransport.Priority

/** Where events are sent: the backend's name, its extras and the priority. */
data class i_2(val backendName: String, val extras: ByteArray?, val priority: Priority)
