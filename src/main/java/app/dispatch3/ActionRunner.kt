/*
 * Runs one of many small actions chosen by an integer code, all behind the single zero-argument
 * invoke of Function0. The constructor stores a target object and a kind, and invoke casts the
 * target to the type that kind's branch expects. The actions include committing and rescheduling
 * WorkManager work, starting startup and welcome coroutines, navigating back and handling back
 * presses, building map and sheet state, and decoding images with EXIF orientation. Branches that
 * act only for their effect return Unit, and the rest return a value for the caller to use. The
 * only state is the two constructor values, so one instance repeats the same action each time it
 * is invoked.
 */
package app.dispatch3

import app.ui.callbacks.DialogClickHandler
import flows.CombineLambda
import startup.StartupLoadCoroutine
import startup.StartupUiState
import welcome.ResetCoroutine

import android.app.job.JobScheduler
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.format.DateFormat
import android.view.View
import android.webkit.WebView

import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.viewModelScope
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.systemjob.SystemJobScheduler
import androidx.work.impl.background.systemjob.wmJobScheduler
import androidx.work.impl.utils.EnqueueRunnable
import androidx.work.impl.utils.checkContentUriTriggerWorkerLimits

import coil.compose.AsyncImagePainter
import coil.decode.BitmapFactoryDecoder
import coil.decode.DecodeResult
import coil.decode.ExifData
import coil.decode.ExceptionCatchingSource
import coil.decode.ExifInterfaceInputStream
import coil.decode.ExifUtils
import coil.decode.ExifUtilsKt
import coil.decode.ResourceMetadata
import coil.size.Scale
import coil.size.Size
import coil.util.toPx

import com.google.android.gms.maps.GoogleMapOptions
import com.prinelio.core.R
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.base.LegacyNavTrigger
import com.prinelio.core.ui.debug.location.MockLocationCoroutine
import com.prinelio.core.ui.debug.location.MockLocationViewModel
import com.prinelio.core.ui.main.MainActivity
import com.prinelio.core.ui.main.MainViewModel
import com.prinelio.core.ui.nav.IndoorNavFragment
import com.prinelio.core.ui.navbar.NavBarFragment
import com.prinelio.core.ui.search.filter.location.LocationFilterFragment
import com.prinelio.core.ui.startup.StartupActivity
import com.prinelio.core.ui.startup.StartupViewModel
import com.prinelio.core.ui.webview.WebViewFragment
import com.prinelio.core.ui.welcome.ContinueNavDialog
import com.prinelio.core.ui.welcome.WelcomeViewModel
import com.prinelio.core.ui.widget.SavedItemDeleteButton
import com.prinelio.core.ui.widget.button.DetailButton
import com.prinelio.core.ui.widget.scroll.AnchorSheetScaffoldState
import com.prinelio.core.ui.widget.scroll.AnchorSheetState
import com.prinelio.core.ui.widget.scroll.AnchorSheetValue
import com.prinelio.core.util.DateTimeUtil
import com.prinelio.ips.service.GZMLocationService
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation

import io.ktor.utils.io.ByteReadChannel

import java.util.HashSet

import kotlin.jvm.functions.Function0
import kotlin.math.roundToInt
import kotlin.time.AbstractLongTimeSource

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import okio.buffer

/**
 * The kind fixes which branch invoke takes, and target must have that branch's runtime type or the
 * cast throws ClassCastException; any kind outside 0 to 24, negative ones included, reaches the
 * IndoorNavFragment branch.
 */
class ActionRunner(val target: Any?, val kind: Int) : Function0<Any?> {

    /**
     * Pairs a Density with kind 15, so invoking the instance builds a partially expanded
     * AnchorSheetState for that density.
     */
    constructor(density: Density) : this(density, 15)

    /**
     * Reads only the two constructor values and keeps nothing between calls, so the same instance
     * can be invoked again.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val impl = target as WorkContinuationImpl
                // Checks for cycles before opening the database, so a cyclic continuation is
                // rejected without writing anything.
                if (WorkContinuationImpl.hasCycles(impl, HashSet())) {
                    throw IllegalStateException("WorkContinuation has cycles ($impl)")
                }
                val workManager = impl.workManagerImpl
                val workDatabase = workManager.workDatabase
                workDatabase.beginTransaction()
                // setTransactionSuccessful is reached only when the limit check and
                // processContinuation both return normally; on a throw the finally block ends the
                // transaction without it, so the enqueue is not committed.
                val needsScheduling = try {
                    checkContentUriTriggerWorkerLimits(workDatabase, workManager.configuration, impl)
                    val result = EnqueueRunnable.processContinuation(impl)
                    workDatabase.setTransactionSuccessful()
                    result
                } finally {
                    workDatabase.endTransaction()
                }
                // Scheduling runs only after endTransaction, so the schedulers read the committed
                // rows, and only when processContinuation reported that work needs scheduling.
                if (needsScheduling) {
                    Schedulers.schedule(workManager.configuration, workManager.workDatabase, workManager.schedulers)
                }
                return Unit
            }
            1 -> {
                val workManager = target as WorkManagerImpl
                val context = workManager.applicationContext
                // On API 34 and above, jobs are also cancelled through context.wmJobScheduler
                // before the pending jobs of the system JobScheduler are cancelled one by one.
                if (Build.VERSION.SDK_INT >= 34) {
                    context.wmJobScheduler.cancelAll()
                }
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler
                val jobs = SystemJobScheduler.getPendingJobs(context, jobScheduler)
                // getPendingJobs can yield null, so both null and an empty list skip the cancel
                // loop.
                if (jobs != null && !jobs.isEmpty()) {
                    for (jobInfo in jobs) {
                        SystemJobScheduler.cancelJobById(jobScheduler, jobInfo.id)
                    }
                }
                val workDatabase = workManager.workDatabase
                // Resets the scheduled state stored for the work specs after their jobs were
                // cancelled, so the schedule call below submits them again rather than treating
                // them as already scheduled.
                workDatabase.workSpecDao().resetScheduledState()
                Schedulers.schedule(workManager.configuration, workDatabase, workManager.schedulers)
                return Unit
            }
            2 -> {
                // Delegates to lazyValue on the service and returns whatever it gives.
                return GZMLocationService.lazyValue(target as GZMLocationService)
            }
            3 -> {
                val model = target as StartupViewModel
                // launch returns at once, so the uiState copy below is written without waiting for
                // the startup load coroutine to finish.
                model.viewModelScope.launch(block = StartupLoadCoroutine(model, null))
                val uiState = model.uiState
                uiState.value = StartupUiState.copyOf(uiState.value, 11)
                return Unit
            }
            4 -> {
                val activity = target as StartupActivity
                // Clearing this flag lets the splash screen go away; MainActivity is then started
                // only if the activity has not navigated already, so it is not launched twice.
                activity.keepSplashOnScreen = false
                if (!activity.hasNavigated) {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                }
                return Unit
            }
            // Pops the fragment's navigator back stack once and returns Unit.
            5 -> {
                (target as WebViewFragment).navigator().popBackStack()
                return Unit
            }
            6 -> {
                (target as WebView).goBack()
                return Unit
            }
            7 -> {
                val model = target as WelcomeViewModel
                // onCloseClick is set before the checks below, which read it back when comparing
                // it with "parking".
                model.onCloseClick = "dismiss"
                val destinationId = model.pendingNavigation
                val modalState = model.modalState
                // With no pending navigation neither the reset coroutine nor the continue dialog
                // is started; only the Back trigger is emitted.
                if (destinationId != null) {
                    val state = modalState.value
                    // The reset runs when there is no modal state, when the continue prompt is
                    // off, or when the close came from "parking"; this guard and the dialog guard
                    // below are opposites over the same fields.
                    if (state == null || !state.showContinueNav || model.onCloseClick == "parking") {
                        model.viewModelScope.launch(block = ResetCoroutine(model, null))
                    }
                }
                val navTrigger = model.navTrigger
                navTrigger.tryEmit(LegacyNavTrigger.Back())
                // pendingNavigation and modalState are read again after the Back emit, so the
                // dialog is offered only if a navigation is still pending at this point.
                if (model.pendingNavigation != null) {
                    val state = modalState.value
                    if (state != null && state.showContinueNav && model.onCloseClick != "parking") {
                        val dialog = ContinueNavDialog()
                        navTrigger.tryEmit(LegacyNavTrigger.DialogFragment(dialog))
                    }
                }
                return Unit
            }
            8 -> {
                // Elevation follows the scroll offset, capped at 4dp
                val elevation = (target as ScrollState).value / 4.0f
                // Scroll offset 8 gives 2dp of elevation; offset 40 gives 10dp, which minOf caps
                // at 4dp.
                return minOf(Dp(elevation), Dp(4.0f))
            }
            9 -> {
                val save = target as DetailButton.Save
                // Passes the inverse of the current saved flag, so each invoke asks for the
                // opposite state; the button itself is not changed here.
                save.onSavedChange(!save.isSaved)
                return Unit
            }
            10 -> {
                // Returns the target unchanged; the cast makes a target of any other type fail
                // here.
                return target as ByteReadChannel
            }
            11 -> {
                // Returns a fresh time mark from the source each time it is invoked.
                return (target as AbstractLongTimeSource).markNow()
            }
            12 -> {
                (target as LocationFilterFragment).navigator().popBackStack()
                return Unit
            }
            13 -> {
                val model = target as MockLocationViewModel
                // Starts the mock location coroutine in the view model's scope and returns without
                // waiting for it.
                model.viewModelScope.launch(block = MockLocationCoroutine(model, null))
                return Unit
            }
            14 -> {
                // The target string is passed as the map ID of a new GoogleMapOptions, which is
                // returned.
                return GoogleMapOptions().mapId(target as String)
            }
            15 -> {
                return AnchorSheetState(target as Density, AnchorSheetValue.PartiallyExpanded)
            }
            16 -> {
                // Returns the sheet's current drag offset, or 0 when requireOffset throws.
                val sheetState = (target as AnchorSheetScaffoldState).sheetState
                var offset = 0.0f
                try {
                    offset = sheetState.anchoredDraggableState.requireOffset()
                } catch (e: Exception) {
                    // Offset is not available before the sheet is laid out
                }
                return offset
            }
            17 -> {
                // Converts 125dp with the sheet state's density, so a density of 2.0 gives 250
                // pixels.
                return with((target as AnchorSheetState).density) { 125.dp.toPx() }
            }
            18 -> {
                (target as FocusRequester).requestFocus()
                return Unit
            }
            19 -> {
                // Returns the painter's image request object without loading anything.
                return (target as AsyncImagePainter).request
            }
            20 -> {
                val options = BitmapFactory.Options()
                val decoder = target as BitmapFactoryDecoder
                val imageSource = decoder.source
                val safeSource = ExceptionCatchingSource(imageSource.source())
                // Wrapping the source lets read failures be recorded instead of being lost inside
                // BitmapFactory; the buffered source is reused for every pass below.
                val bufferedSource = safeSource.buffer()

                // Read only the image bounds and mime type first
                options.inJustDecodeBounds = true
                // peek reads ahead without consuming the buffer, so the full decode later still
                // starts at the first byte.
                BitmapFactoryInstrumentation.decodeStream(bufferedSource.peek().inputStream(), null, options)
                // decodeStream may only return null when a read fails, so any exception the
                // wrapper recorded is rethrown after each pass over the stream.
                safeSource.exception?.let { throw it }
                options.inJustDecodeBounds = false

                val outMimeType = options.outMimeType
                val policyOrdinal = decoder.exifOrientationPolicy.ordinal
                // Policy ordinal 0 never reads EXIF. Ordinal 1 reads it only for mime types in
                // RESPECT_PERFORMANCE_MIME_TYPES, and ordinal 2 always reads it. Any other ordinal throws.
                val exifData = if (policyOrdinal == 0 ||
                    (policyOrdinal == 1 && (outMimeType == null || !ExifUtilsKt.RESPECT_PERFORMANCE_MIME_TYPES.contains(outMimeType)))
                ) {
                    ExifData.NONE
                } else {
                    if (policyOrdinal != 1 && policyOrdinal != 2) {
                        throw NoWhenBranchMatchedException()
                    }
                    // Parses EXIF from another peeked stream, so the image data is still
                    // unconsumed for the final decode.
                    val exif = ExifInterface(ExifInterfaceInputStream(bufferedSource.peek().inputStream()))
                    val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                    // Orientations 2, 4, 5 and 7 are mirrored
                    val isFlipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
                    // Following the EXIF standard, 3 and 4 need 180 degrees, 6 and 7 need 90 and 5
                    // and 8 need 270, while 1, 2 and unknown values need no rotation.
                    val rotation = when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                        3, 4 -> 180
                        5, 8 -> 270
                        6, 7 -> 90
                        else -> 0
                    }
                    // For example orientation 6 yields not flipped with 90 degrees, and
                    // orientation 2 yields flipped with 0 degrees.
                    ExifData(isFlipped, rotation)
                }
                safeSource.exception?.let { throw it }

                options.inMutable = false
                val decodeOptions = decoder.options
                val colorSpace = decodeOptions.colorSpace
                if (colorSpace != null) {
                    options.inPreferredColorSpace = colorSpace
                }
                options.inPremultiplied = decodeOptions.premultipliedAlpha

                val rotationDegrees = exifData.rotationDegrees
                var config = decodeOptions.config
                val isFlipped = exifData.isFlipped
                // A flipped or rotated image is redrawn below into a new bitmap with the decoded
                // config, so a missing or HARDWARE config becomes ARGB_8888 to give that step a
                // software bitmap.
                if ((isFlipped || rotationDegrees > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
                    config = Bitmap.Config.ARGB_8888
                }
                // RGB_565 stores no alpha, so it is allowed only for JPEG, which has no alpha
                // channel either.
                if (decodeOptions.allowRgb565 && config == Bitmap.Config.ARGB_8888 &&
                    options.outMimeType == "image/jpeg"
                ) {
                    config = Bitmap.Config.RGB_565
                }
                // A source that reports RGBA_F16 keeps that config unless HARDWARE was asked for,
                // so its extra precision is not lost.
                options.inPreferredConfig =
                    if (options.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) {
                        Bitmap.Config.RGBA_F16
                    } else {
                        config
                    }

                val metadata = imageSource.metadata
                val context = decodeOptions.context
                val size = decodeOptions.size
                // Resources decoded at original size keep their own density and are scaled by
                // BitmapFactory to the screen density, as resource loading does.
                if (metadata is ResourceMetadata && size == Size.ORIGINAL) {
                    options.inSampleSize = 1
                    options.inScaled = true
                    options.inDensity = metadata.density
                    options.inTargetDensity = context.resources.displayMetrics.densityDpi
                } else if (options.outWidth > 0 && options.outHeight > 0) {
                    // At 90 or 270 degrees the stored width and height swap places after rotation,
                    // so the sizes are compared in their displayed orientation.
                    val isRotated = rotationDegrees == 90 || rotationDegrees == 270
                    val srcWidth = if (!isRotated) options.outWidth else options.outHeight
                    val srcHeight = if (!isRotated) options.outHeight else options.outWidth
                    val scale = decodeOptions.scale
                    val dstWidth = if (size == Size.ORIGINAL) srcWidth else size.width.toPx(scale)
                    val dstHeight = if (size == Size.ORIGINAL) srcHeight else size.height.toPx(scale)

                    // Integer division then highestOneBit gives a power of two: source 4000x3000
                    // with target 1000x1000 gives 4 for width and 2 for height; a target larger
                    // than the source gives 0.
                    val widthInSampleSize = Integer.highestOneBit(srcWidth / dstWidth)
                    val heightInSampleSize = Integer.highestOneBit(srcHeight / dstHeight)
                    // FILL takes the smaller factor so both sides stay at least as large as the
                    // target, and FIT takes the larger so the image fits inside; in the example
                    // FILL picks 2 and FIT picks 4.
                    val inSampleSize = when (scale) {
                        Scale.FILL -> Math.min(widthInSampleSize, heightInSampleSize)
                        Scale.FIT -> Math.max(widthInSampleSize, heightInSampleSize)
                    }
                    // The factor is raised to at least 1 because 0 comes from a target larger than
                    // the source.
                    options.inSampleSize = inSampleSize.coerceAtLeast(1)
                    val sampleSize = options.inSampleSize.toDouble()

                    // These are the ratios of target to sampled size: with sample 2, 1000/2000 is
                    // 0.5 and 1000/1500 is about 0.667, so FILL picks 0.667; with FIT and sample 4
                    // they are 1.0 and 1.333, so FIT picks 1.0.
                    val widthPercent = dstWidth / (srcWidth / sampleSize)
                    val heightPercent = dstHeight / (srcHeight / sampleSize)
                    var multiplier = when (scale) {
                        Scale.FILL -> Math.max(widthPercent, heightPercent)
                        Scale.FIT -> Math.min(widthPercent, heightPercent)
                    }
                    // With an inexact size allowed the image is never scaled up, so a multiplier
                    // above 1.0 is cut to 1.0.
                    if (decodeOptions.allowInexactSize) {
                        multiplier = multiplier.coerceAtMost(1.0)
                    }
                    // BitmapFactory scales by inTargetDensity over inDensity, so that ratio is set
                    // equal to the multiplier; at exactly 1.0 no density scaling is requested.
                    val isUnscaled = multiplier == 1.0
                    options.inScaled = !isUnscaled
                    if (!isUnscaled) {
                        if (multiplier > 1.0) {
                            // Using Int.MAX_VALUE as one side of the ratio keeps the rounding
                            // error of the other side small; 0.667 gives inDensity Int.MAX_VALUE
                            // and inTargetDensity about two thirds of it.
                            options.inDensity = (Int.MAX_VALUE / multiplier).roundToInt()
                            options.inTargetDensity = Int.MAX_VALUE
                        } else {
                            options.inDensity = Int.MAX_VALUE
                            options.inTargetDensity = (Int.MAX_VALUE * multiplier).roundToInt()
                        }
                    }
                } else {
                    // Unknown bounds, meaning zero or negative sizes, fall back to a plain decode
                    // with no sampling or scaling.
                    options.inSampleSize = 1
                    options.inScaled = false
                }

                // use closes the buffered source after this full decode, which consumes the
                // stream.
                var bitmap = bufferedSource.use {
                    BitmapFactoryInstrumentation.decodeStream(it.inputStream(), null, options)
                }
                safeSource.exception?.let { throw it }
                if (bitmap == null) {
                    throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                }
                // Stamps the screen density on the bitmap so it draws at its pixel size on this
                // display.
                bitmap.density = context.resources.displayMetrics.densityDpi

                // Apply the EXIF mirroring and rotation to the decoded bitmap
                if (isFlipped || rotationDegrees > 0) {
                    // The flip is applied before the rotation, both about the bitmap's center, so
                    // the EXIF mirror is applied in the stored orientation.
                    val matrix = Matrix()
                    val centerX = bitmap.width / 2.0f
                    val centerY = bitmap.height / 2.0f
                    if (isFlipped) {
                        matrix.postScale(-1.0f, 1.0f, centerX, centerY)
                    }
                    if (rotationDegrees > 0) {
                        matrix.postRotate(rotationDegrees.toFloat(), centerX, centerY)
                    }
                    val rect = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                    // mapRect gives the bounds after the transform; a 400x200 bitmap turned 90
                    // degrees about (200,100) maps to left 100 and top -100, so translating by
                    // (-100, 100) moves it to the origin.
                    matrix.mapRect(rect)
                    if (rect.left != 0.0f || rect.top != 0.0f) {
                        matrix.postTranslate(-rect.left, -rect.top)
                    }
                    // Rotations of 90 and 270 swap the output size, so the 400x200 example draws
                    // into a 200x400 bitmap.
                    val outBitmap = if (rotationDegrees != 90 && rotationDegrees != 270) {
                        Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    }
                    Canvas(outBitmap).drawBitmap(bitmap, matrix, ExifUtils.PAINT)
                    // The source bitmap is recycled once copied, so only the transformed one is
                    // kept.
                    bitmap.recycle()
                    bitmap = outBitmap
                }

                val drawable = BitmapDrawable(context.resources, bitmap)
                // The result is marked as sampled when the decode was subsampled or density
                // scaled, so in those cases the drawable is not full resolution.
                return DecodeResult(drawable, options.inSampleSize > 1 || options.inScaled)
            }
            21 -> {
                // Returns whether the context of the DateTimeUtil is set to the 24-hour clock.
                return DateFormat.is24HourFormat((target as DateTimeUtil).context)
            }
            // A null target or a null onDelete skips the call, and Unit is returned either way.
            22 -> {
                (target as SavedItemDeleteButton?)?.onDelete?.invoke()
                return Unit
            }
            23 -> {
                // Reuses the first NavBarFragment the activity already holds; otherwise a new,
                // unattached instance is returned.
                val fragments = (target as MainActivity).supportFragmentManager.fragments
                val navBarFragment = fragments.filterIsInstance<NavBarFragment>().firstOrNull()
                return navBarFragment ?: NavBarFragment()
            }
            24 -> {
                val model = target as MainViewModel
                // Each repository is fetched through get() once, when the flow is built.
                val versionStatus = model.appVersionRepository.get().versionStatus
                val downloadStatus = model.manifestRepository.get().dataDownloadStatus
                val welcomeStatus = model.welcomeRepository.get().welcomeStatus
                // distinctUntilChanged drops a combined value equal to the previous one, so
                // collectors see only changes.
                return combine(versionStatus, downloadStatus, welcomeStatus, CombineLambda(4, null)).distinctUntilChanged()
            }
            else -> {
                // Handles a back press and returns true when it was consumed, so the caller knows
                // whether to go back further.
                val fragment = target as IndoorNavFragment
                var handled = false
                val mediaView = fragment.requireBinding().mediaView
                // An open media view is closed first by clicking its close button, and this takes
                // priority over the navigation check.
                if (mediaView.visibility == View.VISIBLE) {
                    fragment.requireBinding().mediaCloseButton.callOnClick()
                    handled = true
                } else if (fragment.isNavigating) {
                    // During navigation a confirm dialog is shown rather than going back; the
                    // cancel button has no listener, and confirmation goes to DialogClickHandler
                    // with kind 2.
                    val context = fragment.requireBinding().root.context
                    val builder = AlertDialog.Builder(context)
                    builder.setMessage(R.string.end_navigation_message)
                    builder.setNegativeButton(R.string.end_navigation_cancel, null)
                    builder.setPositiveButton(R.string.end_navigation_confirm, DialogClickHandler(fragment, 2))
                    fragment.showDialog(builder)
                    handled = true
                }
                // False when neither the media view nor navigation needed the back press.
                return handled
            }
        }
    }
}
