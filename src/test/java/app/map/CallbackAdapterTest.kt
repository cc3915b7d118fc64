/*
 * Checks that CallbackAdapter, built from an integer code and a callback, forwards its argument to
 * the callback in a form chosen by the code. Most codes pass the value on unchanged. Some reduce
 * it: a FocusState to its isFocused flag, a Location to a LatLng, a Marker to its position, a
 * buffer to one byte. Some codes also return a result of their own.
 */
package app.map

import android.graphics.drawable.ColorDrawable
import android.location.Location
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.*
import androidx.compose.ui.graphics.painter.*
import androidx.compose.ui.unit.IntSize
import coil.compose.AsyncImagePainter
import com.google.android.gms.maps.model.*
import com.prinelio.ips.GZMRegion
import kotlinx.io.Buffer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallbackAdapterTest {
    private val got = mutableListOf<Any?>()
    /**
     * call invokes the adapter and returns its result, and cb defaults to appending the argument
     * to got.
     */
    private fun call(code: Int, p: Any?, cb: (Any?) -> Any? = { got += it }) = CallbackAdapter(code, cb).invoke(p)

    @Test
    fun codesPassTheirValueOn() {
        // Ten codes each get a distinct IntSize, which must appear in got unchanged and in order.
        val sizes = listOf(0, 1, 7, 9, 10, 11, 16, 17, 18, 27).onEach { call(it, IntSize(3, it)) }
        val marker = Marker(LatLng(4.0, 5.0))
        val success = AsyncImagePainter.State.Success(ColorPainter(Color.Red), ColorDrawable(0))
        // Code 14 records null instead of its LatLng, code 12 records only isFocused, and code 25
        // records the location's latitude and longitude as a LatLng.
        listOf(2 to 4, 3 to 5, 4 to 6, 13 to 7, 20 to null, 22 to 8, 23 to null,
            21 to GZMRegion.IPS_REGION_IPS, 15 to "v", 12 to object : FocusState { override val isFocused = true; override val hasFocus = true; override val isCaptured = false }, 14 to LatLng(1.0, 1.0), 25 to Location("gps").apply { latitude = 1.5; longitude = 2.5 }, 99 to success).forEach { (c, p) -> call(c, p) }
        // Code 19 returns false and codes 24 and 26 return true. Codes 19 and 24 forward the
        // marker's position, and code 26 forwards the buffer's single byte.
        assertEquals(listOf(false, true, true), listOf(call(19, marker), call(24, marker), call(26, Buffer().apply { writeByte(1) })))
        assertEquals(sizes + listOf(4, 5, 6, 7, null, 8, null, GZMRegion.IPS_REGION_IPS, "v", true, null, LatLng(1.5, 2.5),
            success, LatLng(4.0, 5.0), LatLng(4.0, 5.0), 1.toByte()), got)
        val same = IllegalStateException()
        // With code 8 the callback's return value comes back from invoke as is, rather than the
        // exception passed in.
        assertSame(same, call(8, IllegalStateException()) { same })
    }
}
