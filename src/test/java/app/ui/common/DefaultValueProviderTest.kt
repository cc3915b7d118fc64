/*
 * Checks the value DefaultValueProvider returns for each integer id. The expected values are an
 * HttpClient whose only auth provider is bearer, a DefaultSerializer that ignores unknown JSON
 * keys, the http/https scheme list, serializers for the manifest and card-link models, a state
 * flow starting at null, the count 1, and two Paint setups: one for smooth bitmap drawing and one
 * for white, bold, centred text.
 */
package app.ui.common

import android.graphics.*
import com.prinelio.core.data.repository.ManifestRepository
import com.prinelio.core.model.db.dashboard.EHRCardLink
import io.ktor.client.HttpClient
import io.ktor.client.plugins.auth.*
import io.ktor.client.plugins.auth.providers.*
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.KSerializer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import serialization.DefaultSerializer

@RunWith(RobolectricTestRunner::class)
class DefaultValueProviderTest {
    /**
     * Builds a provider for one id and returns what invoke yields, so each assertion casts the
     * result to the type that id should produce.
     */
    private fun dv(id: Int) = DefaultValueProvider(id).invoke()

    @Test
    fun idsGiveClientSerializersListsFlowsCountsAndPaints() {
        assertTrue((dv(2) as HttpClient).authProviders.single() is BearerAuthProvider)
        assertTrue((dv(4) as DefaultSerializer).json.configuration.ignoreUnknownKeys)
        assertEquals(listOf("http", "https"), dv(5))
        // Serializers are compared by descriptor rather than by instance.
        assertEquals(ManifestRepository.Manifest.serializer().descriptor, (dv(6) as KSerializer<*>).descriptor)
        assertEquals(EHRCardLink.serializer().descriptor, (dv(13) as KSerializer<*>).descriptor)
        assertNull((dv(7) as MutableStateFlow<*>).value)
        assertEquals(1, dv(11))
        assertTrue((dv(14) as Paint).run { isAntiAlias && isFilterBitmap && isDither })
        assertEquals(listOf(Color.WHITE, Typeface.DEFAULT_BOLD, Paint.Align.CENTER), (dv(15) as Paint).run { listOf(color, typeface, textAlign) })
    }
}
