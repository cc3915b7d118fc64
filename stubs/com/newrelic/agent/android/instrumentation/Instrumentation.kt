// Stand-in for New Relic instrumentation (call wrappers), not served for the JVM: only the members this project calls.
package com.newrelic.agent.android.instrumentation

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import java.io.InputStream

object BitmapFactoryInstrumentation {
    @JvmStatic
    fun decodeStream(stream: InputStream, outPadding: Rect?, options: BitmapFactory.Options): Bitmap? =
        BitmapFactory.decodeStream(stream, outPadding, options)
}

object SQLiteInstrumentation {
    @JvmStatic
    fun rawQuery(db: SQLiteDatabase, sql: String, args: Array<String>): Cursor = db.rawQuery(sql, args)
}
