/*
 * Builds a log file in the app cache from an environment header and a snapshot of the buffered log
 * lines, then shares its text. shareLogs writes the file afresh on each call and sends the text,
 * not the file.
 */
package com.prinelio.core.util.log

import android.content.Context
import android.content.Intent
import com.prinelio.core.model.local.data.DebugEnvironmentInfo
import com.prinelio.core.platform.GZLog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Writes the app's log lines to a file and shares it. */
object LogManager {
    fun writeLogs(context: Context, info: DebugEnvironmentInfo): File {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
        // The same path is overwritten each time, and mkdirs creates the logs folder when it is
        // missing.
        val file = File(context.cacheDir, "logs/app-log.txt").apply { parentFile?.mkdirs() }
        file.printWriter().use { out ->
            out.println("Environment: ${info.envName} (${info.variantLabel}) client ${info.clientId}")
            GZLog.snapshot().forEach { out.println("${format.format(Date(it.timestamp))} ${it.level} ${it.tag}: ${it.message}") }
        }
        return file
    }

    /** Shares the log as text through the system chooser. */
    fun shareLogs(context: Context, info: DebugEnvironmentInfo) {
        val text = writeLogs(context, info).readText()
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, "App logs ${info.envName}")
            .putExtra(Intent.EXTRA_TEXT, text)
        // NEW_TASK lets this start from a context that is not an activity.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
