/*
 * Runs one of many unrelated small jobs through a single Runnable, picking the branch by the
 * integer kind and casting the two untyped payloads to whatever that branch needs. Several
 * branches wrap a library callback. Serial executors run a task and then schedule the next one in
 * a finally block. Futures and completion sources are resolved with a result or the caught
 * exception. WorkManager listeners and cancellations are fanned out, and map views receive
 * updates. Construction only stores the three values, and all work happens in run on whatever
 * thread executes it. Any kind outside 0 to 26 falls to the indoor navigation branch.
 */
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
 * Runs one task chosen by kind. first and second are cast to the types that branch expects, so
 * a mismatch throws ClassCastException only when run.
 */
class TaskRunnable(val kind: Int, val first: Any?, val second: Any?) : Runnable {

    /**
     * Takes the same three values in a different order, with first typed as String, and forwards
     * them to the primary constructor; for example TaskRunnable(v, 0, "tag") gives kind 0, first
     * "tag" and second v.
     */
    constructor(second: Any?, kind: Int, first: String?) : this(kind, first, second)

    /**
     * Each call reads kind again and casts first and second again, so the instance keeps no state
     * of its own between runs.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val violation = second as Violation
                // The violation is logged with first as the context text and then rethrown, so it
                // propagates out of run to whatever invoked this Runnable.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + (first as String), violation)
                throw violation
            }

            1 -> {
                val activity = second as Activity
                val app = first as ConnectApp
                // A new loading dialog is built on every run with the activity as its context; any
                // dialog already stored on app is replaced by reference here, not dismissed.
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
                val dispatcher = second as CoroutineDispatcher
                with(first as CancellableContinuation<Unit>) {
                    // resumeUndispatched resumes the continuation with Unit in the current thread
                    // instead of going through the dispatcher's dispatch function.
                    dispatcher.resumeUndispatched(Unit)
                }
            }

            3 -> {
                val invalidationTracker = first as MultiInstanceInvalidationClient
                val strArr = second as Array<String>
                Arrays.copyOf(strArr, strArr.size)
                // The shrunk callback ends without a target and always fails here.
                throw NullPointerException()
            }

            4 -> {
                val runnable = first as Runnable
                val transactionExecutor = second as TransactionExecutor
                try {
                    // The finally block lets the executor move on to its next queued task even
                    // when runnable throws, and the exception still propagates after scheduleNext.
                    runnable.run()
                } finally {
                    transactionExecutor.scheduleNext()
                }
            }

            5 -> {
                val activation = first as ComponentActivity
                val onBackPressedDispatcher = second as OnBackPressedDispatcher

                // The callback is built with kind 1 around the dispatcher and activity, then
                // registered as an observer of the activity's lifecycle, so it receives that
                // activity's lifecycle events.
                val backPressedCallback = BackPressedCallback(
                    1, onBackPressedDispatcher, activation

                )
                activation.lifecycle.addObserver(backPressedCallback)
            }

            6 -> {
                val transition = first as ViewTransition
                val viewArr = second as Array<View>
                // -1 means no tag id is set. Views get the current nanoTime under mSetsTag, and any
                // tag under mClearsTag is cleared to null.
                if (transition.mSetsTag != -1) {
                    // For example, with mSetsTag 5 and three views, each view gets tag 5 set to
                    // its own nanoTime reading, taken once per view, so the three values may
                    // differ slightly.
                    val length = viewArr.size
                    var i = 0
                    while (i < length) {
                        viewArr[i].setTag(transition.mSetsTag, System.nanoTime())
                        i++
                    }
                }

                // Both blocks can run on the same views; if mSetsTag and mClearsTag are the same
                // id, the clearing pass runs second and leaves that tag null.
                if (transition.mClearsTag != -1) {
                    var i = 0
                    val length = viewArr.size
                    while (i < length) {
                        viewArr[i].setTag(transition.mClearsTag, null)
                        i++
                    }
                }
            }

            7 -> ContentCaptureTasks.handleResponses(first as AndroidContentCaptureManager, second as LongSparseArray<*>)
            8 -> {
                val runnable = second as Runnable
                val executor = first as SerialExecutor
                try {
                    // This is the same run-then-scheduleNext pattern as kind 4, so a throwing
                    // runnable does not stall the serial queue.
                    runnable.run()
                } finally {
                    executor.scheduleNext()
                }
            }

            9 -> (first as DefaultSpecialEffectsController).applyContainerChanges(
                (second as SpecialEffectsController.Operation
                )
            )
            10 -> {
                val callback = first as ResourcesCompat.FontCallback
                val typeface = second as Typeface
                // The typeface is delivered on whatever thread runs this task, not on a thread
                // chosen by the callback.
                callback.onFontRetrieved(typeface)
            }

            11 -> {
                val processor = first as Processor
                val workGenerationalId = second as WorkGenerationalId

                // Listeners are notified while holding processor.mLock, so the set cannot change
                // during iteration. Every listener receives false for this id.
                synchronized(
                    processor.mLock
                ) {
                    // Each listener gets the same id and false as the boolean argument, and the
                    // cast to ExecutionListener happens per element as it is iterated.
                    val it = processor.mOuterListeners.iterator()
                    while (it.hasNext())
                        (it.next() as ExecutionListener).onExecuted(workGenerationalId, false)
                }
            }

            12 -> {
                (first as JobInfoSchedulerService).jobFinished(
                    second as JobParameters,
                    false
                )
            }

            13 -> {
                val timeLimiter = first as TimeLimiter
                val startStopToken = second as StartStopToken
                // The token picks which started work the limiter's launcher stops, and a fixed
                // reason code is passed with it.
                timeLimiter.launcher.stopWork(startStopToken, 3)
            }

            14 -> {
                val component = first as DeferredComponent
                val provider = second as Provider<*>

                // The check runs before anything changes, so a second call throws and leaves the
                // component's handler and delegate as they were.
                if (component.delegate !== DeferredComponent.UNSET) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Reading the pending handler, clearing it and setting the delegate all happen in
                // one block synchronized on the component; the handler is then called outside that
                // lock.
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
                val deferredSet = first as DeferredSet
                val provider = second as Provider<*>
                // For example, if values is still null the provider is queued in pendingProviders
                // for later. Otherwise provider.get() is called at once, under the lock, and its
                // result is added to the set.
                synchronized(deferredSet) {
                    val set = deferredSet.values
                    if (set == null) {
                        deferredSet.pendingProviders.add(provider)
                    } else {
                        set.add(provider.get())
                    }
                }
            }

            16 -> {
                // Builds a three-line error: the invalid-format message, a hint naming the
                // expected pattern, and an example built from today's date. Spaces become
                // non-breaking spaces so neither the pattern nor the example wraps in the middle;
                // for example "MM dd yyyy" keeps its spaces but they no longer break.
                val formatArgs = arrayOfNulls<Any>(1)
                val input = (second as DateFormatTextWatcher).textInputLayout
                val context = input.getContext()
                val invalidFormat = context.getString(R.string.date_input_invalid_format)
                val useFormat = String.format(
                    context.getString(R.string.date_input_invalid_format_use),
                    (first as String).replace(' ', '\u00a0')
                )
                val example = context.getString(R.string.date_input_invalid_format_example)
                // Today comes from the UTC calendar and is formatted with the watcher's own
                // dateFormat, so the example always matches the pattern being enforced.
                val date = Date(UtcDates.getTodayCalendar().timeInMillis)
                formatArgs[0] = second.dateFormat.format(date).replace(' ', '\u00a0')

                input.setError(
                    invalidFormat + "\n" + useFormat + "\n" + String.format(
                        example,
                        *formatArgs
                    ))
                // The watcher is told of the invalid date only after the error text is set on its
                // input layout.
                second.onInvalidDate()
            }

            17 -> {
                val imageDownload = first as ImageDownload
                val taskCompletionSource = second as TaskCompletionSource<Any?>
                try {
                    // The download runs on the thread that runs this task; its result or any
                    // thrown Exception completes the source, so waiting tasks are completed either
                    // way for Exception failures.
                    taskCompletionSource.setResult(imageDownload.blockingDownload())
                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                }
            }

            18 -> {
                GZMMapViewNative.updateMapMode(first as GZMMapViewNative, second as GZMMapMode)
            }

            19 -> {
                // Unlike kinds 18 and 20, this branch takes the map view from second and the
                // string from first.
                GZMMapViewNative.updateWithString(second as GZMMapViewNative, first as String)
            }

            20 -> {
                GZMMapViewNative.updateWithList(first as GZMMapViewNative, second as List<*>)
            }

            21 -> {
                // Passes the back stack entry and the composer to the navigation controller's
                // static recorder.
                NavigationController.recordBreadcrumb(first as NavBackStackEntry, second as Composer)
            }

            22 -> {
                val config = first as ThreadConfig
                // Priority and, when present, the StrictMode thread policy apply to the current
                // thread before the runnable starts. Nothing here restores them afterwards, and a
                // null policy leaves the thread's existing policy in place.
                Process.setThreadPriority(config.priority)
                val threadPolicy = config.threadPolicy
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy)
                }
                (second as Runnable).run()
            }

            23 -> {
                val callable = first as Callable<*>
                val futureHolder = second as FutureCompleter
                // The holder's future must be a ResolvableTaskFuture. The callable's return value
                // or its thrown Exception resolves that future.
                val future = futureHolder.future as ResolvableTaskFuture
                try {
                    future.set(callable.call())
                } catch (e: Exception) {
                    future.setException(e)
                }

            }

            24 -> {
                // Every listener receives the same current value of the tracker.
                for (listener in first as List<*>) {
                    (listener as ConstraintListener<Any?>).onConstraintChanged((second as ConstraintTracker<*>
                        ).currentState)
                }
            }

            25 -> {
                // The UUID is converted to its string form, which is the id the cancel call takes.
                CancelWorkRunnable.cancel(first as WorkManagerImpl, (second as UUID).toString())
            }

            26 -> {
                // Every unfinished work spec id from the database in first is cancelled one at a
                // time through the manager in second; an empty list cancels nothing.
                for (workSpecId in
                (first as WorkDatabase).workSpecDao().getAllUnfinishedWork()) {
                    CancelWorkRunnable.cancel(second as WorkManagerImpl, workSpecId)
                }
            }

            else -> {
                (first as IndoorNavFragment).mapWindow.fragment?.let { mapView ->
                    val navStep = (second as IndoorBaseViewModel.CameraFocus.NavStep).stepIndex
                    // If the map window has no fragment, the branch does nothing. Otherwise the
                    // nav panel's current height is passed as the second inset argument, and the
                    // map view's current inset is kept as the first.
                    val height = first.requireBinding().navPanel.height
                    mapView.setMapInsets(mapView.currentInset, height, true)
                    // The native map only accepts the step once it is ready.
                    if (mapView.isMapReady) {
                        GZLog.Logcat.log("MapView.setNavStep $navStep", null)
                        // findMapView may return null, in which case the step is logged but not
                        // applied.
                        mapView.findMapView()?.setNavStep(navStep)
                    }
                }
            }
        }
    }
}
