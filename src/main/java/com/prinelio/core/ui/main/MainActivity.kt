/*
 * Hosts the nav bar fragment in the content frame and stacks popup fragments above it on the back
 * stack. onCreate wires three sources: the held navigation destination, persisted through the
 * welcome repository; the app's nav triggers; and the main view model's combined status flow,
 * which drives the loading dialog and the welcome dialog. Intents from onCreate and onNewIntent go
 * to handleIntent, which turns a nav action, an app link or a web URL into a popup or a nav bar
 * action. onNavTrigger does the same for requests from view models, and currentFragment picks the
 * top popup, else the nav bar's tab.
 */
package com.prinelio.core.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.view.ViewGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.dispatch3.ActionRunner
import app.places.internal.FragmentAttachListener
import app.ui.callbacks.ActionDispatcher
import app.ui.callbacks.ActionDispatcher2
import app.ui.callbacks.DeferredNavAction
import app.ui.callbacks.DeferredSearchAction
import app.ui.callbacks.NavBarTabAction
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.app.di.actionHandler
import com.prinelio.core.data.repository.ManifestRepository
import com.prinelio.core.data.repository.WelcomeRepository
import com.prinelio.core.model.db.action.ActionLink
import com.prinelio.core.model.local.map.DroppedPin
import com.prinelio.core.model.local.map.Point
import com.prinelio.core.model.local.nav.NavTrigger
import com.prinelio.core.platform.ui.loading.LoadingDialog
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.ui.about.AboutFragment
import com.prinelio.core.ui.appointment.AppointmentFragment
import com.prinelio.core.ui.base.BaseActivity
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.base.LegacyNavTrigger
import com.prinelio.core.ui.care.map.CareMapFragment
import com.prinelio.core.ui.debug.DebugSettingsFragment
import com.prinelio.core.ui.ehr.EHRLoginActivity
import com.prinelio.core.ui.nav.IndoorNavFragment
import com.prinelio.core.ui.navbar.NavBarAction
import com.prinelio.core.ui.navbar.NavBarFragment
import com.prinelio.core.ui.parking.spot.SpotParkingFragment
import com.prinelio.core.ui.providers.detail.ProviderDetailFragment
import com.prinelio.core.ui.webview.WebViewFragment
import com.prinelio.core.ui.welcome.WelcomeDialog
import com.prinelio.core.util.navigation.ActionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The main screen: hosts the nav bar fragment and any popup fragments above it. */
class MainActivity : BaseActivity<MainViewModel>() {
    /** Whether the bottom navigation shows; follows the current fragment on every attach. */
    val showNavigation = MutableStateFlow(true)

    /** The screen's state sources, built with the app's repositories. */
    val mainViewModel: MainViewModel by lazy {
        // The factory runs only when the activity's store has no MainViewModel yet.
        val app = application as ConnectApp
        ViewModelProvider.create(this, viewModelFactory {
            // Each repository is passed as a lambda, so it is fetched when get() is called.
            // WelcomeRepository is built once here, so every get() returns that one instance.
            initializer { WelcomeRepository(app).let { welcome -> MainViewModel({ app.appVersionRepository }, { app.manifestRepository }, { welcome }) } }
        })[MainViewModel::class]
    }

    /** Whether the data is downloading; the loading dialog shows meanwhile. */
    private val downloading = MutableStateFlow(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the nav bar is added, so the nav bar's own attach also reaches the
        // listener.
        supportFragmentManager.addFragmentOnAttachListener(FragmentAttachListener(this, 1))
        // ActionRunner with code 23 yields the nav bar fragment, and it is added under NAV_BAR_TAG
        // only if it is not already added.
        val navBar = ActionRunner(this, 23).invoke() as NavBarFragment
        if (!navBar.isAdded) {
            supportFragmentManager.beginTransaction().add(CONTAINER_ID, navBar, NAV_BAR_TAG).commit()
        }
        // The host view gets a zero size; it composes LoadingDialog only while downloading is
        // true.
        addContentView(ComposeView(this).apply {
            setContent { ConnectTheme { if (downloading.collectAsState().value) LoadingDialog(MaterialTheme.colorScheme.primary) } }
        }, ViewGroup.LayoutParams(0, 0))
        // A navigation that was not ended is held across starts, so that a later start offers to continue it.
        val welcomeRepository = mainViewModel.welcomeRepository.get()
        // Seeding comes before collecting, so the collector's first value is the seeded one,
        // written back unchanged.
        startNavViewModel.value.continueNav.savedDestination.run {
            value = welcomeRepository.heldNavigation
            // Runs in lifecycleScope for the whole activity life, not only while started.
            lifecycleScope.launch { collect { welcomeRepository.heldNavigation = it } }
        }
        lifecycleScope.launch {
            // Both collections restart each time the activity reaches STARTED and stop when it
            // drops below, so triggers and dialogs are not handled while stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { (application as ConnectApp).navTriggerRepository.triggers.collect(::onNavTrigger) }
                // ActionRunner with code 24 yields a flow of triples; only the second part
                // (download status) and the third (welcome status) are read.
                @Suppress("UNCHECKED_CAST")
                (ActionRunner(mainViewModel, 24).invoke() as Flow<Triple<*, *, *>>).collect { (_, data, welcome) ->
                    downloading.value = data == ManifestRepository.DataDownloadStatus.DOWNLOADING
                    if (welcome == WelcomeRepository.WelcomeStatus.SHOW) {
                        WelcomeDialog().show(supportFragmentManager, null)
                        // Marked shown as soon as the dialog is shown, not when it closes.
                        welcomeRepository.setWelcomeShown()
                    }
                }
            }
        }
        // Handles the launching intent; later intents arrive through onNewIntent.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /** Opens what [intent] asks for over the nav bar: a nav action, an app link or a web page ([ActionHandler]). */
    private fun handleIntent(intent: Intent?) {
        // The params bundle, possibly null, becomes the popup's arguments as it is.
        val params = intent?.getBundleExtra(ActionHandler.EXTRA_NAV_PARAMS)
        // NavBarAction.valueOf throws IllegalArgumentException for a name that is no entry.
        // Actions not listed do nothing. With no action extra, the intent's data URI, if any, is
        // read as an app link.
        when (intent?.getStringExtra(ActionHandler.EXTRA_NAV_ACTION)?.let(NavBarAction::valueOf)) {
            NavBarAction.SPOT_PARKING, NavBarAction.SAVED_PARKING -> showPopup(SpotParkingFragment().apply { arguments = params })
            NavBarAction.PROVIDER_DETAIL -> showPopup(ProviderDetailFragment().apply { arguments = params })
            null -> intent?.data?.let(::openAppLink)
        }
        // Checked after the when, so an intent with both a nav action and a web URL opens both,
        // with the web page on top.
        val url = intent?.getStringExtra(ActionHandler.EXTRA_WEB_URL) ?: return
        showPopup(WebViewFragment().apply { arguments = Bundle().apply { putString("url", url) } })
    }

    /**
     * Opens the screen an app link (example://open/<screen>/...) names: places/saved and doctors/saved the tab's Saved tab;
     * places/droppedPin?x=&y=&floor=&building=, places/department/<name> and places/search/<category id> search on the
     * places tab; appointment/<placeId>?title=&start=&end= the appointment reminder; another place link goes to place search.
     */
    private fun openAppLink(uri: Uri) {
        // For a path places/search/12, the segments are places, search and 12: the first picks the
        // branch, id is search, and the category id 12 comes from the third segment.
        val id = uri.pathSegments.getOrNull(1)
        // Looked up per link with the same runner code onCreate uses.
        val navBar = ActionRunner(this, 23).invoke() as NavBarFragment
        // Unknown first segments do nothing. droppedPin throws NullPointerException when x, y or
        // floor is missing and NumberFormatException when one is not a number; building may be
        // null. department and search throw IndexOutOfBoundsException without a third segment.
        when (uri.pathSegments.firstOrNull()) {
            "places" -> when (id) {
                "saved" -> NavBarTabAction(navBar, SAVED_TAB, 1).invoke()
                "droppedPin" -> ActionDispatcher2(1, navBar, DroppedPin(Point(uri.getQueryParameter("x")!!.toDouble(), uri.getQueryParameter("y")!!.toDouble()),
                    uri.getQueryParameter("floor")!!.toInt(), uri.getQueryParameter("building"))).invoke()
                "department" -> DeferredNavAction(navBar, uri.pathSegments[2], true, 0).invoke()
                "search" -> DeferredSearchAction(navBar, uri.pathSegments[2].toInt(), null, true, true, 0).invoke()
                else -> ActionDispatcher2(0, navBar, ActionLink(uri.toString(), "")).invoke()
            }
            "doctors" -> id?.let {
                // A doctors link without an id does nothing, saved uses code 0, and any other id
                // opens that physician. In the branches below, customBrowser without a url query
                // opens nothing, since handleIntent returns on a null URL, and levelParking turns
                // a missing or non-numeric id into 0.
                if (it == "saved") NavBarTabAction(navBar, SAVED_TAB, 0).invoke()
                else showPopup(ProviderDetailFragment().apply { arguments = bundleOf("physicianId" to it) })
            }
            "customBrowser" -> handleIntent(Intent().putExtra(ActionHandler.EXTRA_WEB_URL, uri.getQueryParameter("url")))
            "about" -> showPopup(AboutFragment())
            "ehrLogin" -> startActivity(Intent(this, EHRLoginActivity::class.java))
            "parking" -> showPopup(SpotParkingFragment())
            "levelParking" -> ActionDispatcher(ActionRunner(this, 23).invoke(), 21)(LegacyNavTrigger.LevelParking(id?.toIntOrNull() ?: 0))
            "care" -> showPopup(CareMapFragment().apply { arguments = bundleOf("link" to uri.toString()) })
            "appointment" -> showPopup(AppointmentFragment().apply { arguments = bundleOf("link" to uri.toString()) })
            "debugSettings" -> showPopup(DebugSettingsFragment())
        }
    }

    /** Acts on a view model's navigation request: a tab link, another link, a share or a calendar entry. */
    private fun onNavTrigger(trigger: NavTrigger) {
        when (trigger) {
            is NavTrigger.Action -> {
                val navBar = ActionRunner(this, 23).invoke() as NavBarFragment
                val model = navBar.navBarViewModel.value
                // A tab matches only when its action link URL equals the trigger URL exactly. A
                // match selects that tab and dispatches code 27; any other URL goes to the action
                // handler.
                if (model.tabs.value.any { it.actionLink.url == trigger.url }) {
                    model.selectedTabUrl.value = trigger.url
                    ActionDispatcher2(27, navBar, trigger.url).invoke()
                } else {
                    actionHandler(this).handleLink(this, trigger.url)
                }
            }
            is NavTrigger.Share -> startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, trigger.link.shortLink ?: trigger.link.longLink), trigger.link.title))
            is NavTrigger.AddToCalendar -> with(trigger.event) {
                // Start and end become epoch milliseconds through toInstant, the unit the calendar
                // extras take.
                startActivity(Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.Events.TITLE, title)
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                    .putExtra(CalendarContract.Events.DESCRIPTION, link)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.toInstant().toEpochMilli())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.toInstant().toEpochMilli()))
            }
        }
    }

    /** The fragment the user sees: the top popup (one being attached has no view yet), else the nav bar's current tab. */
    fun currentFragment(): BaseFragment? {
        val fragments = supportFragmentManager.fragments
        // A popup just committed has no view yet and still counts, so it is found during its own
        // attach.
        val popup = fragments.lastOrNull { it !is NavBarFragment && (it.isVisible || it.view == null) }
        // If that popup is not a BaseFragment, the result is null; the lookup does not fall back
        // to the tab.
        if (popup != null) return popup as? BaseFragment
        // Null when there is no nav bar.
        return fragments.filterIsInstance<NavBarFragment>().firstOrNull()?.currentFragment
    }

    /** Resumes the interrupted navigation, if any, on the indoor navigation screen. */
    fun continueNavigation() = startNavViewModel.value.continueNavigation()?.let { showPopup(IndoorNavFragment()) }

    /** Shows [fragment] over the nav bar, removable with back. */
    fun showPopup(fragment: Fragment) {
        // Adding rather than replacing keeps the nav bar in the container beneath the popup. The
        // back-stack entry lets back pop the popup, and the commit runs asynchronously.
        supportFragmentManager.beginTransaction()
            .add(CONTAINER_ID, fragment)
            .addToBackStack(null)
            .commit()
    }

    private companion object {
        /**
         * The activity's root content frame, shared by the nav bar and every popup.
         */
        const val CONTAINER_ID = android.R.id.content
        /**
         * The tag the nav bar is added under.
         */
        const val NAV_BAR_TAG = "navBar"
        /** The index of the places and the doctors tabs' Saved tab. */
        const val SAVED_TAB = 1
    }
}
