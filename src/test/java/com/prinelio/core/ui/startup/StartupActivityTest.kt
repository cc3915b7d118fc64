/*
 * Launches StartupActivity under Robolectric with native graphics and follows it to the first
 * screen. It waits for MainActivity to be started and the startup activity to finish, builds
 * MainActivity from that same intent, and waits for the nav bar to show the places tab. It then
 * saves the nav bar's drawing as a PNG and checks the data that loading left in the app's
 * repositories and view models.
 */
package com.prinelio.core.ui.startup

import android.graphics.*
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.data.repository.ManifestRepository.DataDownloadStatus
import com.prinelio.core.ui.dashboard.DashboardViewModel
import android.view.View.MeasureSpec.*
import com.prinelio.core.ui.main.MainActivity
import com.prinelio.core.ui.navbar.NavBarFragment
import com.prinelio.core.ui.places.PlacesTabFragment
import com.prinelio.core.ui.places.search.PlaceSearchViewModel.BottomPanel
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** The start as Android runs it; also README's start command, which writes the first screen to a PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartupActivityTest {
    /** Runs the main looper until [done] holds, for work that another thread finishes. */
    private fun idle(done: () -> Boolean) {
        // The deadline is 20 seconds in nanoseconds; past it the loop stops and the next assertion
        // fails, so the test does not hang.
        val end = System.nanoTime() + 20_000_000_000
        // Each pass runs queued main-looper work first and only then tests done; the let ignores
        // the looper's result, and the 5 ms sleep gives other threads time.
        while (ShadowLooper.idleMainLooper().let { !done() } && System.nanoTime() < end) Thread.sleep(5)
    }

    @Test
    fun launchLoadsDataAndReachesMainActivityWithNavBarAndFirstTab() {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        // Peeking leaves the start intent queued, so the next line can still take it.
        idle { shadowOf(startup).peekNextStartedActivity() != null }
        val next = shadowOf(startup).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(startup.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle { main.supportFragmentManager.fragments.filterIsInstance<NavBarFragment>().any { it.currentFragment is PlacesTabFragment } }
        val navBar = main.supportFragmentManager.fragments.filterIsInstance<NavBarFragment>().single()
        val tab = navBar.currentFragment as PlacesTabFragment
        assertEquals(tab, navBar.childFragmentManager.findFragmentByTag(NavBarFragment.PLACES))
        assertTrue(tab.isVisible)

        // EXACTLY specs force 360 x 640 whatever the content asks for; the view must be measured
        // and laid out before draw gives anything.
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
        search.loadTypeAhead(false)
        // The safe cast gives null while another panel is shown, so the wait goes on until a
        // type-ahead panel has places.
        idle { (search.bottomPanel.value as? BottomPanel.TypeAhead)?.places?.isNotEmpty() == true }
        assertEquals("Cafeteria", (search.bottomPanel.value as BottomPanel.TypeAhead).places.single().name)
        assertEquals(4 to 9, navBar.navBarViewModel.value.tabs.value.size to DashboardViewModel.store.data.value.size)
        assertEquals("Dr. Maria Alvarez", app.providersRepository.search("", mapOf("language" to setOf("Spanish"))).single().physician.displayName)
    }
}
