/*
 * Exercises TaskRunnable, which takes an integer kind plus two arguments and performs a different
 * action for each kind when run. Each test builds the Android, WorkManager or app objects a kind
 * expects, calls run, and then asserts on the side effect left on those objects. Robolectric
 * simulates activities, services, the main looper and thread priorities inside the test process.
 * The work-related kinds share the WorkManager instance tied to the application, so its database
 * and processor carry state from one call to the next within a test.
 */
package app.dispatch

import android.app.Activity
import android.app.job.JobParameters
import android.graphics.*
import android.os.*
import android.util.LongSparseArray
import android.view.*
import android.view.autofill.AutofillId
import android.view.translation.*
import android.widget.FrameLayout
import androidx.activity.*
import androidx.lifecycle.LifecycleRegistry
import androidx.appcompat.app.SerialExecutor
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.*
import androidx.fragment.app.SpecialEffectsController.Operation
import androidx.fragment.app.strictmode.Violation
import androidx.navigation.compose.*
import androidx.room.*
import androidx.work.*
import androidx.work.impl.*
import androidx.work.impl.background.greedy.*
import androidx.work.impl.constraints.*
import androidx.work.impl.constraints.trackers.*
import androidx.work.impl.model.*
import com.google.android.datatransport.runtime.scheduling.jobscheduling.*
import com.google.android.gms.tasks.*
import com.google.android.material.datepicker.*
import com.google.android.material.textfield.*
import com.google.firebase.inject.*
import com.google.firebase.messaging.*
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.ui.indoor.IndoorBaseViewModel.CameraFocus.NavStep
import com.prinelio.core.ui.nav.IndoorNavFragment
import com.prinelio.map.*
import components.*
import concurrent.*
import java.io.File
import java.util.UUID
import java.util.concurrent.*
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
  // Builds a fresh TaskRunnable for each call, so state passes between kinds only through the
  // objects handed in. The argument order differs by kind: kind 4 takes the runnable first, while
  // kind 8 takes the executor first.
  private fun run(k: Int, a: Any?, b: Any?) = TaskRunnable(k, a, b).run()
  private val ctx get() = RuntimeEnvironment.getApplication()
  // This is a getter rather than a stored field, so each access asks WorkManagerImpl.getInstance
  // again for the application's instance.
  private val wm get() = WorkManagerImpl.getInstance(ctx)
  // Inserts a one-time WorkSpec for Sleeper into the WorkManager database, so that processor and
  // cancel kinds can find it by id. Each call produces a new id.
  private fun spec() = WorkSpec(OneTimeWorkRequest.Builder(Sleeper::class.java).build(), emptyList()).also { wm.workDatabase.workSpecDao().insert(it) }

  // Hosts the fragment in the content container of a newly set-up FragmentActivity. commitNow
  // makes the fragment's view exist by the time this returns.
  private fun <T : Fragment> add(f: T) = f.also {
    Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
  }

  // Blocks its thread for a minute, which keeps its work RUNNING long enough for the time-limit
  // kind to stop it.
  class Sleeper(c: android.content.Context, p: WorkerParameters) : Worker(c, p) {
    override fun doWork() = Thread.sleep(60_000).let { ListenableWorker.Result.success() }
  }

  @Test
  fun dialogContinuationCallbacksAndListenersReached() {
    // Kind 0 is expected to throw the Violation passed as its second argument. Kind 3, given a
    // client and a table array, is expected to end in a NullPointerException here.
    assertThrows(Violation::class.java) { run(0, "F", Violation(Fragment(), "bad")) }
    assertThrows(NullPointerException::class.java) { run(3, MultiInstanceInvalidationClient("db"), arrayOf("t")) }
    val app = ctx as ConnectApp
    // Kind 1 shows a dialog over the activity and stores it on the application, where the next
    // assertion reads it back.
    run(1, app, Robolectric.buildActivity(Activity::class.java).setup().get())
    assertTrue(app.dialog!!.isShowing)
    // Kind 2 has to resume the continuation, because otherwise runBlocking never returns.
    runBlocking { suspendCancellableCoroutine<Unit> { run(2, it, Dispatchers.Unconfined) } }
    val heard = mutableListOf<Any>()
    // Every callback kind below appends to heard, and the final assertion checks both values and
    // order: the typeface, then id "w" paired with false from the processor listener, then tracker
    // state 7.
    run(10, object : ResourcesCompat.FontCallback() { override fun onFontRetrieved(typeface: Typeface) { heard += typeface } }, Typeface.MONOSPACE)
    run(11, Processor(wm).apply { mOuterListeners += ExecutionListener { id, re -> heard += id.workSpecId to re } }, WorkGenerationalId("w", 0))
    // readSystemState returns 0 while currentState is set to 7. This lets the assertion tell the
    // tracker's current value apart from a fresh read.
    val t = object : ConstraintTracker<Int>() { override fun readSystemState() = 0 }.apply { currentState = 7 }
    run(24, listOf(ConstraintListener<Int> { heard += it }), t)
    assertEquals(listOf(Typeface.MONOSPACE, "w" to false, 7), heard)
  }

  @Test
  fun executorsBackObserverDeferredProviderAndImageDownload() {
    // started collects the runnables handed to the two inner executors, and ran counts the
    // executions of the counting runnable.
    val started = mutableListOf<Runnable>()
    var ran = 0
    // The totals checked below are 3 runs of the counting runnable (one each for kinds 4, 8 and
    // 22), 4 runnables recorded by the inner executors, and thread priority 10.
    run(4, Runnable { ran++ }, TransactionExecutor { started += it }.apply { execute {}; execute {} })
    run(8, SerialExecutor { started += it }.apply { execute {}; execute {} }, Runnable { ran++ })
    // Kind 22 leaves the calling thread at the priority held in ThreadConfig, which the assertion
    // reads back through Process.getThreadPriority.
    run(22, ThreadConfig(10, null), Runnable { ran++ })
    assertEquals(listOf(3, 4, 10), listOf(ran, started.size, Process.getThreadPriority(Process.myTid())))
    // Kind 23 calls the callable and completes the future through FutureCompleter, so get returns
    // 42.
    assertEquals(42, ResolvableTaskFuture().also { run(23, Callable { 42 }, FutureCompleter(it)) }.get())
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    val registry = activity.lifecycle as LifecycleRegistry
    // The observer count is captured first, so the check is relative to the observers already
    // registered during activity setup.
    val before = registry.observerCount
    run(5, activity, OnBackPressedDispatcher())
    assertEquals(before + 1, registry.observerCount)
    val heard = mutableListOf<Any?>()
    // The handler records whatever its provider yields. The expected ["v", "v"] therefore shows
    // that kind 14 both stored the provider and notified the handler.
    val c = DeferredComponent().apply { handler = object : Deferred.DeferredHandler<Any?> { override fun handle(provider: Provider<Any?>) { heard += provider.get() } } }
    run(14, c, Provider { "v" })
    assertEquals(listOf("v", "v"), listOf(c.get()) + heard)
    val set = DeferredSet()
    // Kind 15 adds the provider to the set, and get resolves it into its value "a".
    run(15, set, Provider { "a" })
    assertEquals(setOf("a"), set.get())
    // Writes a real 3x2 PNG so kind 17 can decode it from a file URL and the width can be checked.
    val f = File.createTempFile("img", ".png").apply { outputStream().use { Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
    // The result is read directly from the task, so kind 17 must have completed the task source
    // before run returns.
    val task = TaskCompletionSource<Any?>().also { run(17, ImageDownload(f.toURI().toURL()), it) }.task
    assertEquals(3, (task.result as Bitmap).width)
  }

  @Test
  fun viewsTaggedTranslatedShownAndErrored() {
    val view = View(ctx)
    // The first number passed to ViewTransition is used as the tag key that is read back. The test
    // checks only that the tag is a Long.
    run(6, ViewTransition(0x7f0a7777, 0x7f0a7778), arrayOf(view))
    assertTrue(view.getTag(0x7f0a7777) is Long)
    val value = TranslationResponseValue.Builder(0).setText("hola").build()
    val manager = AndroidContentCaptureManager()
    // Kind 7 copies the translated text from the response at sparse-array key 7 into the manager's
    // translatedText under the same key.
    run(7, manager, LongSparseArray<ViewTranslationResponse>().apply { put(7L, ViewTranslationResponse.Builder(AutofillId(7)).setValue("android:text", value).build()) })
    assertEquals("hola", manager.translatedText[7].toString())
    val f = add(object : Fragment() { override fun onCreateView(i: LayoutInflater, c: ViewGroup?, s: Bundle?) = View(ctx) })
    // The view is hidden first, so the assertion proves that kind 9 applied the operation's
    // VISIBLE state to the fragment view.
    f.view!!.visibility = View.GONE
    run(9, DefaultSpecialEffectsController(FrameLayout(ctx)), Operation(Operation.State.VISIBLE, f))
    assertEquals(View.VISIBLE, f.view!!.visibility)
    val input = TextInputLayout(ctx)
    // Kind 16 sets an error on the watcher's input layout. The error starts with the
    // invalid-format message followed by the pattern string.
    run(16, "MM/dd/yyyy", DateFormatTextWatcher(input, java.text.SimpleDateFormat("MM/dd/yyyy"), {}))
    assertTrue(input.getError()!!.startsWith("Invalid format.\nUse: MM/dd/yyyy"))
  }

  @Test
  fun workFinishedStoppedAndCancelled() {
    val s = Robolectric.buildService(JobInfoSchedulerService::class.java).create().get()
    // Kind 12 finishes the job on the scheduler service, and the service shadow records that
    // jobFinished was called.
    run(12, s, JobParameters(null, null, 1, null, null, null, 0, false, false, false, null, null, null))
    assertTrue(shadowOf(s).isJobFinished)
    val spec = spec()
    val token = StartStopToken(WorkGenerationalId(spec.id, 0))
    wm.processor.startWork(token)
    // Polls until the work is running, so that kind 13 stops a worker that has really started.
    while (spec.state != WorkState.RUNNING) Thread.sleep(5)
    // Kind 13 stops the token through a TimeLimiter over a launcher, and the work is then expected
    // to end FAILED.
    run(13, TimeLimiter(WorkLauncherImpl(wm.processor)), token)
    while (spec.state == WorkState.RUNNING) Thread.sleep(5)
    assertEquals(WorkState.FAILED, spec.state)
    // Creates two fresh specs. Kind 25 cancels the first by UUID, and kind 26, given the database
    // and the manager, cancels the second.
    val (a, b) = List(2) { spec() }
    run(25, wm, UUID.fromString(a.id))
    assertEquals(WorkState.CANCELLED, a.state)
    run(26, wm.workDatabase, wm)
    assertEquals(WorkState.CANCELLED, b.state)
  }

  @Test
  fun mapViewAndNavigationUpdated() {
    val v = GZMMapViewNative()
    // Kinds 18, 19 and 20 each write one property of the same map view: the mode, the data string
    // and the item list.
    run(18, v, GZMMapMode.NAVIGATION)
    run(19, "{}", v)
    run(20, v, listOf(1))
    assertEquals(listOf(GZMMapMode.NAVIGATION, "{}", listOf(1)), listOf(v.mapMode, v.data, v.items))
    // Kind 21 runs inside the composable destination with its back-stack entry and the current
    // composer. Its effect is visible only through the log line checked next.
    app.scene { NavHost(rememberNavController(), "home") { composable("home") { run(21, it, currentComposer) } } }
    assertTrue(ShadowLog.getLogsForTag("NavigationController").any { it.msg == "Navigated to home" })
    val f = add(IndoorNavFragment())
    // Drains the main looper so the fragment's posted view work finishes before the panel is laid
    // out.
    ShadowLooper.idleMainLooper()
    // Gives the nav panel a height of 120, which is the bottom padding the map window's view is
    // expected to take after kind 27.
    f.requireBinding().navPanel.layout(0, 0, 50, 120)
    run(27, f, NavStep(3))
    assertEquals(120, f.mapWindow.fragment!!.view!!.paddingBottom)
  }
}
