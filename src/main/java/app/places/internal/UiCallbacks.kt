/*
 * Provides single-argument callbacks, one per caseIndex, for places that need a function from Any?
 * to Any?. They cover semantics setters, navigation transitions and pop-up options, text
 * formatting, HTTP client setup and serializer lookup. Many cases only cast the argument to the
 * expected type and return Unit, so their only effect is to throw on an argument of another type.
 * The remaining cases return a transition, a formatted string, or a serializer or null, or they
 * change the argument in place. The file-level opt-in is needed for the reflective serializer
 * lookup in cases 23 and 24.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.places.internal

import android.os.Bundle
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.navigation.NavBackStackEntry
import androidx.navigation.PopUpToBuilder
import androidx.navigation.toRoute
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
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.serializerOrNull
import kotlin.reflect.KClass
import transform.RequestHeaderInterceptor
import transform.ResponseLogger
import transform.ResponseTransformer

// Single-argument callbacks shared across the app; caseIndex selects which body runs.
class UiCallbacks(val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? = when (caseIndex) {
        // A cast-only case accepts null only where its cast type is nullable, as with String? here
        // and LayoutCoordinates? below.
        0 -> { param as String?; Unit }
        1 -> { param as ExploreAction; Unit }
        2 -> { param as Building; Unit }
        3 -> { param as Floor; Unit }
        4 -> { param as Int; Unit }
        5 -> { param as LayoutCoordinates?; Unit }
        6 -> { param as LatLng; Unit }
        // Hides the node from accessibility services without changing what is drawn.
        7 -> { (param as SemanticsPropertyReceiver)[SemanticsProperties.InvisibleToUser] = Unit; Unit }
        8 -> { param as SemanticsPropertyReceiver; Unit }
        // Puts a bullet separator in front of the text, so "Open" becomes " • Open".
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
        // Marks the node as a heading, so accessibility services can navigate to it as one.
        19 -> { (param as SemanticsPropertyReceiver).heading(); Unit }
        20 -> {
            val param = param as HttpClient
            // The header interceptor is installed in the Render phase of the request pipeline.
            param.requestPipeline.intercept(
                HttpRequestPipeline.Render,
                RequestHeaderInterceptor(3, null)
            )
            val transform = ResponseTransformer(param, null)
            val responsePipeline = param.responsePipeline
            // Both response interceptors sit in the Parse phase. Interceptors in one phase run in
            // the order they were installed, so ResponseTransformer runs before ResponseLogger.
            responsePipeline.intercept(
                HttpResponsePipeline.Parse,
                transform
            )
            responsePipeline.intercept(
                HttpResponsePipeline.Parse,
                ResponseLogger(3, null)
            )
            Unit
        }
        21 -> { param as HttpClientEngineConfig; Unit }
        22 -> Unit
        23 -> {
            // Uses the serializer found for the class. If none is found and the class is an
            // interface, it uses a PolymorphicSerializer, otherwise null.
            val param = param as KClass<*>
            param.serializerOrNull()
                ?: if (param.java.isInterface)
                    PolymorphicSerializer(param)
                else null
        }
        // Does the same lookup as case 23 and passes a non-null result through
        // nullable. A null lookup stays null.
        24 -> {
            // For example, an interface class with no generated serializer gets a
            // PolymorphicSerializer wrapped as nullable.
            val param = param as KClass<*>
            (param.serializerOrNull()
                ?: if (param.java.isInterface)
                    PolymorphicSerializer(param)
                else null)?.let { (it as KSerializer<Any>).nullable }
        }
        25 -> (param as AnimatedContentTransitionScope<*>).slideIntoContainer(SlideDirection.Right)
        // With inclusive set, popUpTo also removes the destination it pops up to, not only the
        // entries above it.
        26 -> { (param as PopUpToBuilder).inclusive = true; Unit }
        27 -> (param as AnimatedContentTransitionScope<*>).slideOutOfContainer(SlideDirection.Up)
        28 -> {
            val scope = param as AnimatedContentTransitionScope<*>
            // The cast fails unless the transition targets a navigation back stack entry.
            val entry = scope.targetState as NavBackStackEntry
            // Route arguments are read from the target entry.
            val args = entry.toRoute<NavHostRoute.Care.ReasonForVisit>()
            // Slides down when the reason-for-visit route was opened from the filter, and left otherwise.
            scope.slideIntoContainer(
                if (args.isFromFilter) SlideDirection.Down else SlideDirection.Left
            )
        }
        else -> {
            (param as AnimatedContentTransitionScope<*>).slideOutOfContainer(SlideDirection.Right)
        }
    }
}
