// Stand-in for Google datatransport (event transport), not served for the JVM: only the members this project calls.
package com.google.android.datatransport.runtime

import com.google.android.datatransport.Priority

/** Where events are sent: the backend's name, its extras and the priority. */
data class TransportContext(val backendName: String, val extras: ByteArray?, val priority: Priority)
