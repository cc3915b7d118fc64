// Stand-in for Compose UI Android (content capture manager), not served for the JVM: only the members this project calls.
package androidx.compose.ui.contentcapture

/** Keeps the translated text the system hands back for each semantics node (by virtual id). */
class AndroidContentCaptureManager {
    val translatedText = mutableMapOf<Int, CharSequence>()

    fun applyTranslation(virtualId: Int, text: CharSequence) { translatedText[virtualId] = text }
}
