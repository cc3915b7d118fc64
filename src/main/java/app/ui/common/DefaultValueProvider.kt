/*
 * Supplies a value picked by the integer id fixed at construction. Ids 2, 4, 6, 13, 14 and 15
 * produce objects: an HTTP client, a serializer, results of two create calls, and two paints. Id 5
 * returns a scheme list, id 7 a state flow holding null, id 11 the number 1, and every other id,
 * including any outside 0 to 28, returns Unit.
 */
package app.ui.common

import callbacks.ClientSetupAction
import httpclient.HttpClientConfigurator
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.flow.MutableStateFlow
import serialization.DefaultSerializer

class DefaultValueProvider(private val id: Int) : kotlin.Function0<Any?> {
    override fun invoke(): Any? {
        return when (id) {
            0 -> kotlin.Unit
            1 -> kotlin.Unit
            2 -> {
                // The two setup actions, with ids 23 and 19, are passed together to the
                // configurator applied to the client.
                val installAuthenticator = ClientSetupAction(23)
                val defaultRequestBuilder = ClientSetupAction(19)
                // Every call with id 2 builds a new HttpClient on the OkHttp engine.
                HttpClient(OkHttp, HttpClientConfigurator(installAuthenticator, defaultRequestBuilder))
            }
            3 -> kotlin.Unit
            4 -> DefaultSerializer()
            5 -> kotlin.collections.listOf("http", "https")
            6 -> com.prinelio.core.data.repository.ManifestRepository.create()
            7 -> MutableStateFlow(null)
            8 -> kotlin.Unit
            9 -> kotlin.Unit
            10 -> kotlin.Unit
            11 -> 1
            12 -> kotlin.Unit
            13 -> com.prinelio.core.model.db.dashboard.EHRCardLink.create()
            14 -> {
                // Anti-aliasing, bitmap filtering and dithering are all turned on, so scaled
                // bitmaps drawn with this paint come out smoothed.
                val p = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
                p.isFilterBitmap = true
                p.isDither = true
                p
            }
            15 -> {
                val p = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
                // This paint draws white, bold, centered text. With CENTER alignment, the x passed
                // to drawText marks the text's horizontal midpoint.
                p.color = android.graphics.Color.WHITE
                p.typeface = android.graphics.Typeface.DEFAULT_BOLD
                p.textAlign = android.graphics.Paint.Align.CENTER
                p
            }
            16 -> kotlin.Unit
            17 -> kotlin.Unit
            18 -> kotlin.Unit
            19 -> kotlin.Unit
            20 -> kotlin.Unit
            21 -> kotlin.Unit
            22 -> kotlin.Unit
            23 -> kotlin.Unit
            24 -> kotlin.Unit
            25 -> kotlin.Unit
            26 -> kotlin.Unit
            27 -> kotlin.Unit
            28 -> kotlin.Unit
            else -> kotlin.Unit
        }
    }
}
