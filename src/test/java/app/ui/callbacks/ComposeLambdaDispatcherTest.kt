/*
 * Robolectric tests for ComposeLambdaDispatcher, whose instances are mostly built with a case
 * number last and then invoked as composables. Each test stacks many dispatchers in one Column
 * inside ConnectTheme and renders them in a tall scene. It then checks, in order, the texts read
 * from semantics, plus callback effects where the test clicks buttons. Placeholder lambdas with
 * one, zero and five parameters fill the callback slots of cases the test does not click.
 */
package app.ui.callbacks

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.semantics.*
import androidx.fragment.app.FragmentActivity
import app.*
import buttons.ButtonCallback
import com.google.android.gms.maps.model.LatLng
import com.prinelio.core.R
import com.prinelio.core.model.db.action.ActionLink
import com.prinelio.core.model.db.brand.Media
import com.prinelio.core.model.db.dashboard.*
import com.prinelio.core.model.db.environment.Environment
import com.prinelio.core.model.db.physician.*
import com.prinelio.core.model.local.dashboard.DashboardCardData.*
import com.prinelio.core.model.local.map.Point
import com.prinelio.core.model.local.physician.*
import com.prinelio.core.model.local.push.PushTokenState
import com.prinelio.core.ui.about.AboutFragment
import com.prinelio.core.ui.care.map.CareMapViewModel
import com.prinelio.core.ui.debug.data.ChangeDataViewModel
import com.prinelio.core.ui.navbar.NavBarViewModel
import com.prinelio.core.ui.parking.spot.ParkingUnavailableDialog
import com.prinelio.core.ui.providers.detail.ProviderDetailViewModel.DetailLink
import com.prinelio.core.ui.widget.button.DetailButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import parking.*
import v2.PlayerPosition

private typealias CLD = ComposeLambdaDispatcher

@RunWith(RobolectricTestRunner::class)
class ComposeLambdaDispatcherTest {
    /**
     * Collects the labels that the ButtonCallback receives.
     */
    private val got = mutableListOf<Any?>()
    /**
     * Do-nothing callbacks typed as Any, taking one, zero or five arguments.
     */
    private val record1: Any = { _: Any? -> }
    private val record0: Any = {}
    private val card5: Any = { _: Any?, _: Any?, _: Any?, _: Any?, _: Any? -> }

    /**
     * Gathers each node's text, editable text and content descriptions in node order, so image
     * labels count as texts too.
     */
    private val ImageComposeScene.texts get() = nodes().flatMap { it.config.run { getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(getOrNull(SemanticsProperties.EditableText)?.text) + getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }

    /**
     * Renders the dispatchers at a width of 360 and the given height, stacked in one Column, then
     * runs check on the scene.
     */
    private fun show(h: Int, vararg lambdas: ComposeLambdaDispatcher, check: ImageComposeScene.() -> Unit) =
        scene(360, h) { com.prinelio.core.platform.ui.theme.ConnectTheme { Column { lambdas.forEach { it.invoke(currentComposer, 0) } } } }.check()

    @Test
    fun navBarAndParkingCases0To4() {
        val callback = ButtonCallback { got += it.label }
        val about = AboutFragment()
        // The About fragment is attached to a started activity before case 7 composes it.
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager.beginTransaction().add(about, "about").commitNow()
        show(900,
            CLD(Modifier, listOf(NavBarViewModel.Tab(ActionLink("b", "Places"), true, false)), record1, 0, 0),
            CLD(ParkingUnavailableDialog(), "Lot full", record0, 0, 1),
            CLD(Modifier, "Park here", record0, 0, 2),
            CLD(Modifier, ParkingSpotGroup("Level 1", listOf(ParkingSpotItem("1", "S1", true), ParkingSpotItem("2", "S2", false))), record1, 0, 3),
            CLD(Modifier, ParkingSpotItem("2", "S2", false), record1, 0, 4),
            CLD(Modifier, listOf(DetailLink("u", "Website", null)), record1, 0, 5),
            CLD(Modifier, PhysicianSearchResult(Physician("p1", "Dr. Ada Lane", null), listOf(ExtendedPracticeLocation(PracticeLocation("l", "Clinic", "1 Main St"), null))), record0, 0, 6),
            CLD(Modifier, about, record0, 0, 7),
            CLD(Modifier, DetailButton.Share("Share", "s://"), callback, 0, 17),
            CLD(Modifier, DetailButton.Custom("Menu", "c://", null), callback, 0, 18),
            CLD(Modifier, DetailButton.Action("Call", "a://"), callback, 0, 19),
            CLD(Modifier, DetailButton.Save("Save", false) {}, callback, 0, 20),
        ) {
            // Each detail button passes its own label to the callback, so the labels come back in
            // click order.
            listOf("Share", "Menu", "Call", "Save").forEach { click(it) }
            assertEquals(listOf("Share", "Menu", "Call", "Save"), got)
            // Only the first 11 texts are compared. The group shows 1/2 for one free spot out of
            // two, the spot with false is suffixed (taken), and case 7 shows the app name.
            assertEquals(listOf("Places", "Lot full", "OK", "Park here", "Level 1", "1/2", "S2 (taken)", "Website", "Dr. Ada Lane", "1 Main St",
                RuntimeEnvironment.getApplication().getString(R.string.app_name)), texts.take(11))
        }
    }

    @Test
    fun dashboardCardCases9To14And16() {
        // The care map model is given one place, so case 8 has a row, Urgent care, to show.
        val care8 = CareMapViewModel(CareMapViewModel.UriDiff("c://"), { emptyList() }).apply { places.value = listOf(CareMapViewModel.CareListPlace(3, "Urgent care")) }
        // Composable content for case 15, which shows it as zoomed.
        val zoomed: Any = @Composable { Text("zoomed") }
        val media = listOf(Media("https://m.example/a.jpg"), Media("https://m.example/b.mp4", true))
        val here = LatLng(40.0, -75.0)
        val dev = Environment("Dev", "d://")
        val care = CareMapCard("Care near you", "care://map")
        show(2700,
            CLD(CareMap(care), here, card5, 0, 9),
            CLD(MapAndImage(care.copy(title = "Find us")), here, card5, 0, 10),
            CLD(Modifier, EHR("My chart", listOf(EHRCardLink("Results", "e://r"))), card5, 0, 11),
            CLD(Modifier, listOf(EHRCardLink("Visits", "e://v")), "Records", 0, 12),
            CLD(Modifier, LinkListCardAction("l://2", "Directions"), record0, 0, 13),
            CLD(Modifier, LinkListUnlimited(LinkListCard("Quick links", listOf(LinkListCardAction("l://1", "Pay a bill")))), card5, 0, 14),
            CLD(Modifier, SavedProviders("Saved doctors", listOf(Physician("p", "Dr. Bo", null))), card5, 0, 16),
            CLD(care8, record0, record1, 0, 8),
            CLD(Modifier, PlayerPosition(), zoomed, 0, 15),
            CLD(Modifier, media[0], "Front door", 0, 27),
            CLD(PlayerPosition(1), media, "Gallery", 0, 28),
            CLD("Build", "1.0", Modifier, 0),
            CLD(Modifier, PushTokenState.Available("tok"), record0, 0, 22),
            CLD(ChangeDataViewModel().apply { state.value = state.value.copy(environments = listOf(dev), selectedEnvironment = dev) }, record0, record0, 0, 23),
            CLD(dev, listOf(dev, Environment("Prod", "p://")), record1, 0, 24),
            CLD(Modifier, Point(1.0, 2.0), record0, 0, 25),
            CLD(here, record0, record1, 0, 26),
        ) {
            // Map cards repeat their title and show coordinates to four decimals. Case 26 shows
            // plain doubles. Media labels are the last segment of each URL.
            assertEquals(listOf("Care near you", "Care near you", "40.0000, -75.0000", "Find us", "Find us", "40.0000, -75.0000", "My chart",
                "Results", "Records", "Visits", "Directions", "Quick links", "Pay a bill", "Saved doctors", "Saved doctors", "Dr. Bo",
                "Urgent care", "zoomed", "Front door", "Front door", "Gallery", "b.mp4", "b.mp4", "a.jpg", "a.jpg", "b.mp4", "b.mp4",
                "Build", "1.0", "Push token", "tok", "Environment", "Dev", "Network", "Back", "Apply",
                "Dev", "Prod", "x: 1.0  y: 2.0", "Use this point", "Latitude", "40.0", "Longitude", "-75.0", "Cancel", "OK"), texts)
        }
    }
}
