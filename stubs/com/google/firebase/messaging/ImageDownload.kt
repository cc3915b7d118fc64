// Stand-in for Firebase (components and messaging), not served for the JVM: only the members this project calls.
package com.google.firebase.messaging

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.IOException
import java.net.URL

/** Downloads the notification image at [url]. */
class ImageDownload(val url: URL) {
    /** Blocks until the image is downloaded and decoded. */
    fun blockingDownload(): Bitmap = url.openStream().use { BitmapFactory.decodeStream(it) } ?: throw IOException("Failed to decode image from $url")
}

/** The completer of a scheduled callable (Firebase's DelegatingScheduledFuture completer): holds the [future] it resolves. */
class FutureCompleter(@JvmField val future: Any?)
