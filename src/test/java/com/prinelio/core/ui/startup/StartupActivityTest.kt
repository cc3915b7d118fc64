package com.prinelio.core.ui.startup

import android.graphics.Bitmap
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.data.repository.ManifestRepository.DataDownloadStatus
import com.prinelio.core.ui.dashboard.DashboardViewModel
import android.graphics.Canvas
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import com.prinelio.core.ui.main.MainActivity
import com.prinelio.core.ui.navbar.NavBarFragment
import com.prinelio.core.ui.places.PlacesTabFragment
import com.prinelio.core.ui.places.search.PlaceSearchViewModel.BottomPanel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** The start as Android runs it; also README's start command, which writes the first screen to a PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartupActivityTest {
    private fun idle() = repeat(40) { Thread.sleep(25); ShadowLooper.idleMainLooper() }

    @Test
    fun launchLoadsDataAndReachesMainActivityWithNavBarAndFirstTab() {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        idle()
        val next = shadowOf(startup).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(startup.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        val navBar = main.supportFragmentManager.fragments.filterIsInstance<NavBarFragment>().single()
        val tab = navBar.currentFragment as PlacesTabFragment
        assertEquals(tab, navBar.childFragmentManager.findFragmentByTag(NavBarFragment.PLACES))
        assertTrue(tab.isVisible)

        val view = navBar.requireView().apply { measure(makeMeasureSpec(360, EXACTLY), makeMeasureSpec(640, EXACTLY)); layout(0, 0, 360, 640) }
        val image = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        val png = File(System.getProperty("start.png", "target/start.png")).absoluteFile
        png.parentFile.mkdirs()
        png.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("First screen: $png")

        val app = main.application as ConnectApp
        assertEquals(DataDownloadStatus.COMPLETE, app.manifestRepository.dataDownloadStatus.value)
        val search = tab.placeSearchFragment.value.placeSearchViewModel.value
        search.query.value = "cafe"
        search.loadTypeAhead(true)
        idle()
        assertEquals("Cafeteria", (search.bottomPanel.value as BottomPanel.TypeAhead).places.single().name)
        assertEquals(4 to 9, navBar.navBarViewModel.value.tabs.value.size to DashboardViewModel.store.data.value.size)
        assertEquals("Dr. Maria Alvarez", app.providersRepository.search("", mapOf("language" to setOf("Spanish"))).single().physician.displayName)
    }
}
