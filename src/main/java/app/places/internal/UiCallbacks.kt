package app.places.internal

import android.os.Bundle
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.navigation.NavBackStackEntry
import androidx.navigation.PopUpToBuilder
import androidx.navigation.serialization.RouteDeserializerKt
import com.google.android.gms.maps.model.LatLng
import com.prinelio.core.model.db.map.ExploreAction
import com.prinelio.core.model.db.physician.PracticeLocation
import com.prinelio.core.model.db.place.Building
import com.prinelio.core.model.db.place.Floor
import com.prinelio.core.model.local.nav.NavHostRoute
import com.prinelio.core.util.extensions.toDisplayText
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.statement.HttpResponsePipeline
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializersKt
import kotlinx.serialization.builtins.BuiltinSerializersKt
import kotlinx.serialization.internal.PlatformKt
import kotlin.reflect.KClass
import transform.RequestHeaderInterceptor
import transform.ResponseLogger
import transform.ResponseTransformer

// Single-argument callbacks shared across the app; caseIndex selects which body runs.
class UiCallbacks(val caseIndex: Int) : (Any?) -> Any? {
    /**
     * Most cases only cast the argument and return Unit, so an argument of the wrong type throws
     * ClassCastException. Cases 9, 15 and 23 to the last case return a value.
     */
    override fun invoke(param: Any?): Any? = when (caseIndex) {
        0 -> { param as String?; Unit }
        1 -> { param as ExploreAction; Unit }
        2 -> { param as Building; Unit }
        3 -> { param as Floor; Unit }
        4 -> { param as Int; Unit }
        5 -> { param as LayoutCoordinates?; Unit }
        6 -> { param as LatLng; Unit }
        7 -> { (param as SemanticsPropertyReceiver).e(SemanticsProperties.n, Unit); Unit }
        8 -> { param as SemanticsPropertyReceiver; Unit }
        // Adds a bullet separator in front of the text, so "Cardiology" becomes " • Cardiology".
        9 -> " \u2022 ${param as String}"
        10 -> { param as SemanticsPropertyReceiver; Unit }
        11 -> { param as PracticeLocation; Unit }
        12 -> { param as Boolean; Unit }
        13 -> { param as Boolean; Unit }
        14 -> { param as Float; Unit }
        15 -> (param as String).toDisplayText()
        16 -> { param as String; Unit }
        17 -> { param as String; Unit }
        18 -> { param as String; Unit }
        19 -> { SemanticsPropertiesKt.e(param as SemanticsPropertyReceiver); Unit }
        // Adds the header interceptor to the request pipeline. It then adds the transformer and
        // the logger to the same response phase, transformer first.
        20 -> {
            val param = param as HttpClient
            param.e.g(
                HttpRequestPipeline.i,
                RequestHeaderInterceptor(3, null)
            )
            val transform = ResponseTransformer(param, null)
            val responsePipeline = param.f
            responsePipeline.g(
                HttpResponsePipeline.g,
                transform
            )
            responsePipeline.g(
                HttpResponsePipeline.g,
                ResponseLogger(3, null)
            )
            Unit
        }
        21 -> { param as HttpClientEngineConfig; Unit }
        22 -> Unit
        23 -> {
            // Uses the serializer found for the class. If none is found and the PlatformKt check
            // passes, it uses a PolymorphicSerializer, otherwise null.
            val param = param as KClass<*>
            SerializersKt.d(param)
                ?: if (PlatformKt.c(param))
                    PolymorphicSerializer(param)
                else null
        }
        // Does the same lookup as case 23 and passes a non-null result through
        // BuiltinSerializersKt.c. A null lookup stays null.
        24 -> {
            val param = param as KClass<*>
            (SerializersKt.d(param)
                ?: if (PlatformKt.c(param))
                    PolymorphicSerializer(param)
                else null)?.let { BuiltinSerializersKt.c(it) }
        }
        25 -> AnimatedContentTransitionScope.a(param as AnimatedContentTransitionScope<*>, 1)
        26 -> { (param as PopUpToBuilder).a = true; Unit }
        27 -> AnimatedContentTransitionScope.c(param as AnimatedContentTransitionScope<*>, 2)
        28 -> {
            val scope = param as AnimatedContentTransitionScope<*>
            val entry = scope.d() as NavBackStackEntry
            // Route arguments are read from the target entry, with an empty Bundle when it has
            // none.
            val arguments = entry.b() ?: Bundle()
            val destinationArguments = entry.b.e.toMap()
                .mapValues { it.value.a }
            val args = RouteDeserializerKt.a(
                NavHostRoute.Care.ReasonForVisit.serializer(),
                arguments,
                destinationArguments
            )
            // Uses 3 when the reason-for-visit route was opened from the filter, and 0 otherwise.
            AnimatedContentTransitionScope.a(
                scope,
                if ((args as NavHostRoute.Care.ReasonForVisit).isFromFilter) 3 else 0
            )
        }
        else -> {
            AnimatedContentTransitionScope.c(param as AnimatedContentTransitionScope<*>, 1)
        }
    }
}
