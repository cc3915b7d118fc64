package contentcapture

import android.util.LongSparseArray
import android.view.translation.ViewTranslationResponse
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager

/** Content capture work done off the view. */
object ContentCaptureTasks {
    /** Hands each translated text in [responses] to the semantics node with that virtual id. */
    @JvmStatic
    fun handleResponses(manager: AndroidContentCaptureManager, responses: LongSparseArray<*>) {
        for (i in 0 until responses.size()) {
            val response = responses.valueAt(i) as? ViewTranslationResponse ?: continue
            val text = response.getValue("android:text")?.text ?: continue
            manager.applyTranslation(responses.keyAt(i).toInt(), text)
        }
    }
}
