package app.dispatch

import backpress.BackPressedCallback

import android.app.Activity
import android.app.Dialog
import android.app.job.JobParameters
import android.graphics.Typeface
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.util.LongSparseArray
import android.view.View

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.app.SerialExecutor
import androidx.compose.runtime.Composer
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.SpecialEffectsController
import androidx.fragment.app.strictmode.Violation
import androidx.navigation.NavBackStackEntry
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.TransactionExecutor
import androidx.work.impl.ExecutionListener
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.greedy.TimeLimiter
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.utils.CancelWorkRunnable

import components.DeferredComponent
import components.DeferredSet

import concurrent.ResolvableTaskFuture
import concurrent.ThreadConfig

import contentcapture.ContentCaptureTasks

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.datepicker.DateFormatTextWatcher
import com.google.android.material.datepicker.UtcDates
import com.google.firebase.inject.Provider
import com.google.firebase.messaging.ImageDownload
import com.google.firebase.messaging.FutureCompleter
import com.prinelio.core.R
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.platform.GZLog
import com.prinelio.core.ui.indoor.IndoorBaseViewModel
import com.prinelio.core.ui.nav.IndoorNavFragment
import com.prinelio.map.GZMMapMode
import com.prinelio.map.GZMMapViewNative
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController

import java.util.Arrays
import java.util.Date
import java.util.UUID
import java.util.concurrent.Callable

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Runs one task chosen by it. chuckError and bundle are cast to the types that branch expects, so
 * a mismatch throws ClassCastException only when run.
 */
class TaskRunnable(val it: Int, val chuckError: Any?, val bundle: Any?) : Runnable {

    /**
     * Takes the same values in a different order and passes them on to the primary constructor.
     */
    constructor(bundle: Any?, it: Int, chuckError: String?) : this(it, chuckError, bundle)

    override fun run() {
        when (it) {
            0 -> {
                val violation = bundle as Violation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + (chuckError as String), violation)
                // Rethrows after logging, so the violation still ends the run, as PENALTY_DEATH
                // requires.
                throw violation
            }

            1 -> {
                val activity = bundle as Activity
                val app = chuckError as ConnectApp
                val dialog = Dialog(activity, R.style.Theme_Connect_LoadingDialog)
                dialog.setContentView(R.layout.dialog_loading)
                app.dialog = dialog
                // The dialog is stored on app even when the activity is finishing and it is not
                // shown.
                if (!activity.isFinishing) {
                    app.dialog?.show()
                }
            }

            2 -> {
                val dispatcher = bundle as CoroutineDispatcher
                with(chuckError as CancellableContinuation<Unit>) {
                    // Resumes the continuation with Unit without going back through the handler
                    // dispatch.
                    dispatcher.resumeUndispatched(Unit)
                }
            }

            3 -> {
                val invalidationTracker = chuckError as MultiInstanceInvalidationClient
                val strArr = bundle as Array<String>
                Arrays.copyOf(strArr, strArr.size)
                // The shrunk callback ends without a target and always fails here.
                throw NullPointerException()
            }

            4 -> {
                val runnable = chuckError as Runnable
                val transactionExecutor = bundle as TransactionExecutor
                try {
                    runnable.run()
                } finally {
                    // Runs in finally so the executor moves on to its next task even if this one
                    // throws. The exception still propagates.
                    transactionExecutor.scheduleNext()
                }
            }

            5 -> {
                val activation = chuckError as ComponentActivity
                val onBackPressedDispatcher = bundle as OnBackPressedDispatcher

                val backPressedCallback = BackPressedCallback(
                    1, onBackPressedDispatcher, activation

                )
                activation.lifecycle.addObserver(backPressedCallback)
            }

            6 -> {
                val transition = chuckError as ViewTransition
                val viewArr = bundle as Array<View>
                // -1 means no tag id is set. Views get the current nanoTime under mSetsTag, and any
                // tag under mClearsTag is cleared to null.
                if (transition.mSetsTag != -1) {
                    val length = viewArr.size
                    var i = 0
                    while (i < length) {
                        viewArr[i].setTag(transition.mSetsTag, System.nanoTime())
                        i++
                    }
                }

                if (transition.mClearsTag != -1) {
                    var i2 = 0
                    val length2 = viewArr.size
                    while (i2 < length2) {
                        viewArr[i2].setTag(transition.mClearsTag, null)
                        i2++
                    }
                }
            }

            7 -> ContentCaptureTasks.handleResponses(chuckError as AndroidContentCaptureManager, bundle as LongSparseArray<*>)
            8 -> {
                val runnable = bundle as Runnable
                val executor = chuckError as SerialExecutor
                try {
                    runnable.run()
                } finally {
                    // Called even when the runnable throws.
                    executor.scheduleNext()
                }
            }

            9 -> (chuckError as DefaultSpecialEffectsController).applyContainerChanges(
                (bundle as SpecialEffectsController.Operation
                )
            )
            10 -> {
                val callback = chuckError as ResourcesCompat.FontCallback
                val typeface = bundle as Typeface
                callback.onFontRetrieved(typeface)
            }

            11 -> {
                val processor = chuckError as Processor
                val workGenerationalId = bundle as WorkGenerationalId

                // Listeners are notified while holding processor.mLock, so the set cannot change
                // during iteration. Every listener receives false for this id.
                synchronized(
                    processor.mLock
                ) {
                    val it = processor.mOuterListeners.iterator()
                    while (it.hasNext())
                        (it.next() as ExecutionListener).onExecuted(workGenerationalId, false)
                }
            }

            12 -> {
                (chuckError as JobInfoSchedulerService).jobFinished(
                    bundle as JobParameters,
                    false
                )
            }

            13 -> {
                val timeLimiter = chuckError as TimeLimiter
                val startStopToken = bundle as StartStopToken
                timeLimiter.launcher.stopWork(startStopToken, 3)
            }

            14 -> {
                val component = chuckError as DeferredComponent
                val provider = bundle as Provider<*>

                // A second provide() throws, because delegate is no longer UNSET after the first.
                if (component.delegate !== DeferredComponent.UNSET) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The handler is taken and cleared, and the provider installed, under one lock.
                // This way the pending handler is handed over exactly once.
                val handler = synchronized(component) {
                    val pending = component.handler
                    component.handler = null
                    component.delegate = provider
                    pending
                }
                // The pending handler must have been set before a provider arrives; it hears of the provider.
                @Suppress("UNCHECKED_CAST")
                handler!!.handle(provider as Provider<Any?>)
            }

            15 -> {
                val deferredSet = chuckError as DeferredSet
                val provider = bundle as Provider<*>
                synchronized(deferredSet) {
                    val set = deferredSet.values
                    // A null values means the set is not yet resolved, so the provider is queued.
                    // Otherwise it is resolved at once and its value added.
                    if (set == null) {
                        deferredSet.pendingProviders.add(provider)
                    } else {
                        set.add(provider.get())
                    }
                }
            }

            16 -> {
                val objArr = arrayOfNulls<Any>(1)
                val input = (bundle as DateFormatTextWatcher).textInputLayout
                val context = input.getContext()
                val invalidFormat = context.getString(R.string.date_input_invalid_format)
                val useFormat = String.format(
                    context.getString(R.string.date_input_invalid_format_use),
                    (chuckError as String).replace(' ', '\u00a0')
                )
                val example = context.getString(R.string.date_input_invalid_format_example)
                val date = Date(UtcDates.getTodayCalendar().timeInMillis)
                objArr[0] = bundle.dateFormat.format(date).replace(' ', '\u00a0')

                input.setError(
                    invalidFormat + "\n" + useFormat + "\n" + String.format(
                        example,
                        *objArr
                    ))
                // Runs only after the error text has been set on the input.
                bundle.onInvalidDate()
            }

            17 -> {
                val imageDownload = chuckError as ImageDownload
                val taskCompletionSource = bundle as TaskCompletionSource<Any?>
                try {
                    // Any Exception from the download fails the task instead of escaping run().
                    // Throwables that are not Exceptions still propagate.
                    taskCompletionSource.setResult(imageDownload.blockingDownload())
                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                }
            }

            18 -> {
                GZMMapViewNative.updateMapMode(chuckError as GZMMapViewNative, bundle as GZMMapMode)
            }

            19 -> {
                GZMMapViewNative.updateWithString(bundle as GZMMapViewNative, chuckError as String)
            }

            20 -> {
                GZMMapViewNative.updateWithList(chuckError as GZMMapViewNative, bundle as List<*>)
            }

            21 -> {
                NavigationController.recordBreadcrumb(chuckError as NavBackStackEntry, bundle as Composer)
            }

            22 -> {
                val config = chuckError as ThreadConfig
                // Priority and any StrictMode policy are applied to this thread before the
                // runnable runs, and stay in effect afterwards. A null policy leaves the current
                // one unchanged.
                Process.setThreadPriority(config.priority)
                val threadPolicy = config.threadPolicy
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy)
                }
                (bundle as Runnable).run()
            }

            23 -> {
                val callable = chuckError as Callable<*>
                val futureHolder = bundle as FutureCompleter
                val future = futureHolder.future as ResolvableTaskFuture
                try {
                    // The call's result resolves the future. An Exception from it fails the future
                    // instead.
                    future.set(callable.call())
                } catch (e2: Exception) {
                    future.setException(e2)
                }

            }

            24 -> {
                // Every listener receives the same current value of the tracker.
                for (listener in chuckError as List<*>) {
                    (listener as ConstraintListener<Any?>).onConstraintChanged((bundle as ConstraintTracker<*>
                        ).currentState)
                }
            }

            25 -> {
                CancelWorkRunnable.cancel(chuckError as WorkManagerImpl, (bundle as UUID).toString())
            }

            26 -> {
                for (str3 in
                (chuckError as WorkDatabase).workSpecDao().getAllUnfinishedWork()) {
                    CancelWorkRunnable.cancel(bundle as WorkManagerImpl, str3)
                }
            }

            else -> {
                (chuckError as IndoorNavFragment).mapWindow.fragment?.let { mapView ->
                    val navStep = (bundle as IndoorBaseViewModel.CameraFocus.NavStep).stepIndex
                    // The nav panel's height is applied as an inset even when the map is not ready
                    // yet. In that case the step is skipped.
                    val height = chuckError.requireBinding().navPanel.height
                    mapView.setMapInsets(mapView.currentInset, height, true)
                    // The native map only accepts the step once it is ready.
                    if (mapView.isMapReady) {
                        GZLog.Logcat.log("MapView.setNavStep $navStep", null)
                        mapView.findMapView()?.setNavStep(navStep)
                    }
                }
            }
        }
    }
}
