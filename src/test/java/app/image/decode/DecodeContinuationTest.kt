@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.image.decode

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import coil.decode.*
import coil.request.Options
import java.io.ByteArrayOutputStream
import kotlin.coroutines.*
import kotlin.coroutines.jvm.internal.ContinuationImpl
import okio.Buffer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class DecodeContinuationTest {
    @Test
    fun resumingRunsTheDecodeAndReturnsItsResult() {
        // Encodes a 2-by-3 ARGB bitmap as PNG in memory so the decoder has real image bytes to
        // read.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The PNG bytes sit in an okio Buffer wrapped as an ImageSource, and the options use the
        // application context.
        val decoder = BitmapFactoryDecoder(ImageSource(Buffer().write(png.toByteArray())), Options(RuntimeEnvironment.getApplication()))
        // The caller continuation does nothing when resumed and serves only as the parent
        // DecodeContinuation needs.
        val caller = object : ContinuationImpl(Continuation(EmptyCoroutineContext) {}) { override fun invokeSuspend(result: Result<Any?>) = null }
        // Calling invokeSuspend directly with a null success runs the decode step and returns the
        // DecodeResult instead of suspending.
        val result = DecodeContinuation(decoder, caller).invokeSuspend(Result.success(null)) as DecodeResult
        // A height of 3 shows that the drawable came from the encoded 2-by-3 image.
        assertEquals(3, (result.drawable as BitmapDrawable).bitmap.height)
    }
}
