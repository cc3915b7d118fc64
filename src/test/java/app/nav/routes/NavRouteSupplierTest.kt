/*
 * Checks NavRouteSupplier. Kinds 0 to 27 return the serializer of a navigation route, in the order
 * of the route list below, and kinds 28 and 29 return log strings.
 */
package app.nav.routes

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class NavRouteSupplierTest {
    @Test
    fun kinds0To27GiveTheSerializerOfTheirRoute() {
        // Short prefixes keep the route list compact, and a word whose prefix has no entry, such
        // as Providers, is used as it stands.
        val short = mapOf("C" to "Debug.DesignCatalog", "D" to "Debug", "M" to "Debug.MockLocation", "P" to "Debug.PcapSettings", "F" to "ProviderFilters")
        val routes = "C.Colors C.Components C.Elevations C.Landing C.Root C.Shapes C.Spacing C.Typography D.InAppUpdateSettings " +
            "D.Landing D.LogViewer D.MockLocation M.IndoorXYPicker M.Landing M.Root D.NotificationTest D.PcapSettings P.Root " +
            "P.SiteList ProviderFilters F.All F.Gender F.Insurance F.Language F.Location F.Specialty Providers Providers.Landing"
        // A word's index is its kind, and a prefixed word expands, so C.Colors becomes
        // Debug.DesignCatalog.Colors.
        routes.split(" ").forEachIndexed { kind, word ->
            val name = short[word.substringBefore('.')]?.let { it + "." + word.substringAfter('.') } ?: word
            @Suppress("UNCHECKED_CAST")
            val route = Json.decodeFromString(NavRouteSupplier(kind).invoke() as KSerializer<Any>, "{}")
            assertEquals("com.prinelio.core.model.local.nav.NavHostRoute.$name", route::class.qualifiedName)
        }
    }

    @Test
    fun kind28AndOtherKindsGiveTheLogStrings() {
        val invalid = "-> HazeChild. Draw. State not valid, so no need to draw effect."
        assertEquals(listOf("-> HazeChild. start draw()", invalid), listOf(28, 29).map { NavRouteSupplier(it).invoke() })
    }
}
