/*
 * Gathers many single-method callback interfaces from Android, Material, Play services, Firebase
 * and the data transport library into one class, so one instance can be passed wherever any of
 * them is expected. The constructor's type changes behaviour only in the methods that branch on
 * it: transition notification, version extraction, task continuation, the Double function and the
 * generic apply. The other methods act the same for every type. In the transport path, a type 16
 * instance queries a database and hands the cursor to a new type 17 instance, which reads the rows
 * into TransportContext objects.
 */
package app.ui.callbacks2

import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.Editable
import android.util.Base64
import android.view.View
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.transition.Transition
import androidx.viewpager.widget.ViewPager
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.util.PriorityMapping
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ClampedCornerSize
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRegistrarProcessor
import com.google.firebase.inject.Deferred
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.prinelio.core.platform.GZLog
import com.prinelio.map.GZMMapViewNative
import com.prinelio.opus.log.GZMLogger
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation
import java.net.HttpURLConnection

class MultiCallback(
    val type: Int,
) : ViewPager.PageTransformer,
    GZMMapViewNative.GZMMapLogger,
    OnMapsSdkInitializedCallback,
    ShapeAppearanceModel.CornerSizeUnaryOperator,
    OnFailureListener,
    Transition.TransitionNotification,
    TransportScheduleCallback,
    CallbackToFutureAdapter.Resolver<Any?>,
    LibraryVersionComponent.VersionExtractor<Context>,
    SQLiteEventStore.Function<Any?, Any?>,
    ComponentRegistrarProcessor,
    Deferred.DeferredHandler<Any?>,
    TextInputLayout.LengthCounter,
    Continuation<Any?, Any?>,
    Transformer<Any?, Any?>,
    (Double) -> Double {
    override fun transformPage(view: View, position: Float) {
        // Scale the item to make it smaller based on distance from center
        val scale = kotlin.math.abs(kotlin.math.abs(position) - 1) / 8 + 0.875f
        view.scaleX = scale
        view.scaleY = scale
    }

    override fun handleLogMessage(
        priority: Int,
        message: String?,
        exception: String?,
    ) {
        // The message is put in brackets and the exception text is appended; by Kotlin string
        // concatenation, a null exception appears as the text null.
        GZMLogger.log(priority, "[gomap]", "[$message]" + exception)
    }

    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        GZLog.External.log("Maps Renderer: " + renderer.name, null)
    }

    override fun onFailure(e: Exception) {
        // The exception itself is not logged; only the fixed message reaches the external log.
        GZLog.Log.error(GZLog.External,
            "Failed to remove active geofence"
        )
    }

    /**
     * The type picks which listener callback fires. Any type other than 5 to 8 goes to
     * onTransitionResume().
     */
    override fun notifyListener(
        listener: Transition.TransitionListener,
        transition: Transition,
        isReverse: Boolean,
    ) {
        when (this.type) {
            5 -> listener.onTransitionStart(transition)
            6 -> listener.onTransitionEnd(transition)
            7 -> listener.onTransitionCancel(transition)
            8 -> listener.onTransitionPause(transition)
            else -> listener.onTransitionResume(transition)
        }
    }

    override fun processRegistrar(registrar: ComponentRegistrar): List<Component<*>> = registrar.components

    /**
     * Only absolute sizes are wrapped in ClampedCornerSize; every other kind of size passes
     * through unchanged.
     */
    override fun apply(size: CornerSize): CornerSize =
        if (size is AbsoluteCornerSize) ClampedCornerSize(size.size) else size

    override fun countLength(editable: Editable?): Int {
        return editable?.length ?: 0
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Fails the future at once with IllegalStateException, so anything waiting on it gets that
        // failure instead of a result.
        completer.setException(
            IllegalStateException(
                "Expedited WorkRequests require a ListenableWorker to provide an implementation for" + "`getForegroundInfoAsync()`",
            ),
        )
        return "default failing getForegroundInfoAsync"
    }

    /**
     * Any type other than 12, 13 or 14 returns the installer package name passed through
     * safeValue, or an empty string when no installer is recorded.
     */
    override fun extract(instance: Context): String =
        when (this.type) {
            // Types 12 and 13 return the app's target and minimum SDK levels as text, or an empty
            // string when applicationInfo is null.
            12 -> instance.applicationInfo?.targetSdkVersion?.toString() ?: ""
            13 -> instance.applicationInfo?.minSdkVersion?.toString() ?: ""
            14 ->
                instance.run {
                    // Features are checked in order, so a device that reports both television and
                    // watch features yields tv. A device that reports none of the four yields an
                    // empty string.
                    when {
                        packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION) -> {
                            "tv"
                        }

                        packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH) -> {
                            "watch"
                        }

                        packageManager.hasSystemFeature(
                            PackageManager.FEATURE_AUTOMOTIVE,
                        ) -> {
                            "auto"
                        }

                        packageManager.hasSystemFeature(
                            PackageManager.FEATURE_EMBEDDED,
                        ) -> {
                            "embedded"
                        }

                        else -> {
                            ""
                        }
                    }
                }

            else ->
                instance.packageManager
                    .getInstallerPackageName(instance.packageName)
                    ?.let { FirebaseCommonRegistrar.safeValue(it) }
                    ?: ""
        }

    /**
     * The task is ignored: type 25 yields the HTTP 403 status code and any other type yields -1.
     */
    override fun then(task: Task<Any?>): Any? =
        when (this.type) {
            25 -> HttpURLConnection.HTTP_FORBIDDEN
            else -> -1
        }

    /**
     * Both branches work on the magnitude, and copySign puts the sign back, so negative inputs
     * mirror positive ones. For example, in the decoding branch 0.5 is above 0.04045, so it
     * becomes (0.9478672985781991 × 0.5 + 0.05213270142180095)^2.4 ≈ 0.5261^2.4 ≈ 0.214, and -0.5
     * gives about -0.214.
     */
    override fun invoke(value: Double): Double =
        when (this.type) {
            // sRGB transfer: linear to encoded
            28 -> {
                val absolute = if (value < 0.0) -value else value
                Math.copySign(
                    if (absolute >= 0.0031308049535603718) {
                        (Math.pow(absolute, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
                    } else {
                        // Below the threshold the value is divided by a constant, for example
                        // 0.002 / 0.07739938080495357 ≈ 0.0258.
                        absolute / 0.07739938080495357
                    },
                    value,
                )
            }
            // sRGB transfer: encoded to linear
            else -> {
                val absolute = if (value < 0.0) -value else value
                Math.copySign(
                    if (absolute >= 0.04045) {
                        Math.pow(0.9478672985781991 * absolute + 0.05213270142180095, 2.4)
                    } else {
                        // Below 0.04045 the value is scaled linearly, for example 0.02 ×
                        // 0.07739938080495357 ≈ 0.00155.
                        0.07739938080495357 * absolute
                    },
                    value,
                )
            }
        }

    override fun apply(input: Any?): Any? =
        when (this.type) {
            16 ->
                (input as SQLiteDatabase).run {
                    // The join on context_id selects each transport context that has at least one
                    // event, once each. Columns come back in the order _id, backend_name,
                    // priority, extras, and the type 17 reader reads them by index 1 to 3.
                    SQLiteEventStore.tryWithCursor(
                        SQLiteInstrumentation.rawQuery(
                            this,
                            "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            arrayOf<String>(),
                        ),
                        MultiCallback(17),
                    )
                }

            else ->
                (input as Cursor).run {
                    // Any type other than 16 treats the input as a Cursor that starts before its
                    // first row. moveToNext walks every row, and an empty cursor gives an empty
                    // list.
                    val list = ArrayList<TransportContext>()
                    while (moveToNext()) {
                        // A null backend name stops the whole read with NullPointerException. A
                        // null extras column becomes null, while a present one is Base64 decoded
                        // with default flags.
                        val backendName = getString(1) ?: throw NullPointerException("Null backendName")
                        val priority = PriorityMapping.valueOf(getInt(2))
                        list.add(
                            TransportContext(
                                backendName,
                                getString(3)?.let { Base64.decode(it, 0) },
                                priority,
                            ),
                        )
                    }
                    list
                }
        }
}
