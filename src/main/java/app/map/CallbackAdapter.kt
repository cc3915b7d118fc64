/*
 * Adapts one stored callback to many listener shapes. The code fixed at construction picks how
 * invoke unpacks its argument before passing it on: an IntSize height, an Int, a focus flag, a
 * Marker position, a Location as LatLng, each byte of a Buffer, or an image load state. It also
 * picks what invoke returns, which is usually Unit, sometimes a Boolean or a Throwable.
 */
package app.map

import android.location.Location
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.IntSize
import coil.compose.AsyncImagePainter
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.prinelio.core.model.db.action.ActionLink
import com.prinelio.ips.GZMRegion
import kotlinx.io.Buffer

// 按code分派的单参数回调适配
class CallbackAdapter(
    private val code: Int,
    private val callback: ((Any?) -> Any?)?
) : (Any?) -> Any? {

    /**
     * A wrong argument type throws ClassCastException. Outside codes 8, 9 and the final branch, a
     * null callback throws NullPointerException through !!.
     */
    override fun invoke(p: Any?): Any? {
        return when (code) {
            // Codes 0, 1, 7, 10, 11, 16, 17, 18 and 27 forward only the height of an IntSize; the
            // width is dropped.
            0 -> {
                callback!!(
                    (p as IntSize).height
                )
                Unit
            }

            1 -> {
                callback!!(
                    (p as IntSize).height
                )
                Unit
            }

            // Codes 2, 3, 4 and 13 need a non-null Int, while 20, 22 and 23 also accept null.
            2 -> {
                callback!!(
                    p as Int
                )
                Unit
            }

            3 -> {
                callback!!(
                    p as Int
                )
                Unit
            }

            4 -> {
                callback!!(
                    p as Int
                )
                Unit
            }

            5 -> {
                callback!!(p as ActionLink)
                Unit
            }

            6 -> {
                callback!!(p as ActionLink)
                Unit
            }

            7 -> {
                callback!!((p as IntSize).height)
                Unit
            }

            8 -> {
                val e = p as Throwable
                // 仅当回调返回的异常保留了原消息时才采用它
                runCatching {
                    // Any failure here yields null, including a null callback, a non-Throwable
                    // result or an exception from the callback. With e = IOException("x"), a copy
                    // whose message is "x" or "java.io.IOException: x" is returned, and a copy
                    // with message "y" gives null.
                    val copy = callback!!(e) as Throwable
                    if (e.message != copy.message && copy.message != e.toString()) null else copy
                }.getOrNull()
            }

            9 -> {
                // Unlike its IntSize siblings, this branch skips a null callback instead of
                // throwing.
                callback?.invoke((p as IntSize).height)
                Unit
            }


            10 -> {
                callback!!(
                    (p as IntSize).height
                )
                Unit
            }

            11 -> {
                callback!!(
                    (p as IntSize).height
                )
                Unit
            }

            12 -> {
                callback!!(
                    (p as FocusState).isFocused
                )
                Unit
            }

            13 -> {
                callback!!(
                    p as Int
                )
                Unit
            }

            14 -> {
                // The cast only checks that p is a LatLng; the callback always receives null.
                p as LatLng
                callback!!(null)
                Unit
            }

            15 -> {
                // p!! throws on null input, so the callback only sees non-null values of any type.
                callback!!(p!!)
                Unit
            }

            16 -> {
                callback!!(
                    (p as IntSize).height
                )
                Unit
            }

            17 -> {
                callback!!(
                    (p as IntSize).height
                )
                Unit
            }

            18 -> {
                callback!!(
                    (p as IntSize).height
                )
                Unit
            }

            19 -> {
                (callback!!((p as Marker).position))
                // This Boolean is the only difference from code 24, which returns true.
                false
            }

            20 -> {
                callback!!(
                    p as Int?
                )
                Unit
            }

            21 -> {
                callback!!(
                    p as GZMRegion
                )
                Unit
            }

            22 -> {
                callback!!(
                    p as Int?
                )
                Unit
            }

            23 -> {
                callback!!(
                    p as Int?
                )
                Unit
            }

            24 -> {
                (callback!!((p as Marker).position))
                true
            }

            25 -> {
                callback!!(with(p as Location) { LatLng(latitude, longitude) })
                Unit
            }

            26 -> with(p as Buffer) {
                // Each readByte consumes a byte, so the buffer is left empty. An empty buffer
                // makes no calls and still returns true.
                while (!this.exhausted()) {
                    callback!!(readByte())
                }
                true
            }

            27 -> {
                callback!!(
                    (p as IntSize).height
                )
                Unit
            }

            else -> p.let {
                // 仅在加载成功时回调
                when (it as AsyncImagePainter.State) {
                    is AsyncImagePainter.State.Loading -> {/*NOP*/}
                    is AsyncImagePainter.State.Success -> {
                        // Any code outside 0 to 27 ends up here, so p must be an
                        // AsyncImagePainter.State; ?. lets a null callback pass.
                        callback?.invoke(it)
                    }

                    is AsyncImagePainter.State.Error,
                    is AsyncImagePainter.State.Empty -> {/*NOP*/}
                }
                Unit
            }
        }
    }
}
