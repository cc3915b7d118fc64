package app.ui.lambda

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import coil.compose.AsyncImagePainter
import com.prinelio.core.model.local.map.Point
import com.prinelio.core.platform.ui.theme.*
import com.prinelio.map.GZMMapPoint
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import app.*
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.ui.debug.DebugSettingsFragment
import com.prinelio.core.ui.main.MainActivity
import com.prinelio.core.ui.startup.StartupViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StateSetterLambdaTest {
    private val state = mutableStateOf<Any?>(null)
    private fun set(kind: Int, value: Any?): Any? { StateSetterLambda(state, kind)(value); return state.value }

    @Test
    fun eachKindStoresItsValue() {
        for (kind in (0..9) + (13..16) + (18..21) + listOf(24, 25, 27, 28, 99)) assertEquals("t$kind", set(kind, "t$kind"))
        assertEquals(listOf(null, "", null, null), (13..16).map { set(it, "") })
        for (kind in listOf(17, 22, 23)) assertEquals(kind != 22, set(kind, kind != 22))
        assertEquals(listOf(false, true), List(2) { set(11, true) })
        assertEquals(true, set(12, AsyncImagePainter.State.Success(ColorPainter(Color.Red), ColorDrawable())))
    }

    @Test
    fun kind10KeepsThePointPickedOnTheMockLocationMap() {
        val app = RuntimeEnvironment.getApplication() as ConnectApp
        runBlocking { StartupViewModel(app).load() }
        val d = Robolectric.buildActivity(MainActivity::class.java, Intent().setData(Uri.parse("example://open/debugSettings"))).setup().get()
            .also { ShadowLooper.idleMainLooper() }.supportFragmentManager.fragments.single { it is DebugSettingsFragment }
        val v = shown(d)
        var (t, shown) = 0L to "x: 0.0  y: 0.0"
        for ((x, y) in listOf(30f to 40f, 100f to 60f)) {
            v.click("Mock location")
            v.render(++t * 1_000_000_000); v.render(++t * 1_000_000_000)
            assertEquals(listOf("main 1", shown, "Use this point"), v.texts())
            listOf(PointerEventType.Press, PointerEventType.Release).forEach { v.sendPointerEvent(it, Offset(x, y)) }
            v.click("Use this point")
            shown = "x: $x  y: $y"
            v.await { app.locationRepository.currentLocation.value?.y == y.toDouble() }
            assertEquals(listOf(shown, y.toDouble()), listOf(v.texts()[1], app.locationRepository.currentLocation.value!!.y))
            d.activity!!.onBackPressedDispatcher.onBackPressed()
            v.update(); v.render(++t * 1_000_000_000); v.render(++t * 1_000_000_000)
        }
    }

    @Test
    fun kind26DrawsTheContentOnlyWhileTheStateIsTrue() = listOf(true, false).forEach { shown ->
        state.value = shown
        themed(10, 10, { Box(Modifier.drawWithContent { StateSetterLambda(state, 26)(this) }.background(Color.Red)) }) {
            assertEquals(if (shown) Color.Red.value.toLong() ushr 32 else 0L, shot().argb(5, 5))
        }
    }
}
