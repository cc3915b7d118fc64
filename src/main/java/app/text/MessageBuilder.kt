package app.text

/** Builds log and message texts. */
object MessageBuilder {
    /** The [parts] one after another. */
    @JvmStatic
    fun concat(vararg parts: String?): String = parts.joinToString("")

    /** [text] with [line] added on a new line ([line] alone when [text] is empty). */
    @JvmStatic
    fun join(text: String?, line: String): String = if (text.isNullOrEmpty()) line else "$text\n$line"
}
