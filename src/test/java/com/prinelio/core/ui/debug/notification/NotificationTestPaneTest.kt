/*
 * Tests the debug notification pane at two levels. NotificationTestContent gets fixed field values
 * and recording callbacks, and each edit should report its value and then clear that field's
 * message; confirming the map picker should report the starting coordinates.
 * NotificationTestScreen runs with a model whose location is preset, and the test checks the id
 * refresh button, the optional fields, and that Send posts one notification titled with the typed
 * id.
 */
package com.prinelio.core.ui.debug.notification

import android.app.NotificationManager
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.semantics.*
import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.compose.*
import app.update
import com.prinelio.core.platform.ui.theme.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.*
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationTestPaneTest {
    /**
     * Finds the single label made of 36 hex digits and dashes, which is the generated notification
     * id.
     */
    private fun ImageComposeScene.id() = nodes().keys.single { Regex("[0-9a-f-]{36}").matches(it) }

    @Test
    fun contentEditsClearTheirMessagesAndTheMapPickerFillsTheCoordinates() {
        val got = mutableListOf<String>()
        themed(480, 600, {
            NotificationTestContent(Modifier, "1.5", "2.5", "3", true, "m", "e", "t", { got += "lat $it" }, { got += "lng $it" },
                { got += "count $it" }, { got += "recurring $it" }, { got += "clear m" }, { got += "clear e" }, { got += "clear t" })
        }) {
            assertTrue(nodes().keys.containsAll(listOf("m", "e", "t")))
            type("Latitude", "10"); type("Longitude", "20"); type("Repeat count", "4")
            toggle("Enable"); toggle("Disable")
            click("Toggle map")
            click("OK")
        }
        // Each edit is followed by clearing its own message, toggling Enable then Disable reports
        // true then false, and OK reports the 1.5 and 2.5 the content was given.
        assertEquals(listOf("lat 10", "clear m", "lng 20", "clear e", "count 4", "clear t", "recurring true",
            "recurring false", "lat 1.5", "lng 2.5"), got)
    }

    @Test
    fun screenStartsAtTheModelsLocationAndPostsAndListsWhatIsSent() {
        // A store owned by the test, so the test and the screen share the same model instance
        // through LocalViewModelStoreOwner.
        val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }
        val model = ViewModelProvider.create(owner)[NotificationTestViewModel::class]
        model.location = "47.5,8.25"
        themed(480, 1000, { CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { NotificationTestScreen() } }) {
            val first = id()
            // The only button without a text label; pressing it must replace the id.
            act(all().single { SemanticsProperties.Text !in it.config && it.config.getOrNull(SemanticsProperties.Role) == Role.Button })
            assertNotEquals(first, id())
            // Repeat count is hidden until the optional fields are turned on.
            assertFalse("Repeat count" in nodes())
            toggle("Use a location"); toggle("Delay")
            // The location fields show the model's preset location split at the comma.
            assertTrue(nodes().keys.containsAll(listOf("47.5", "8.25", "Repeat count", "1", "Delay in seconds",
                "The notification is sent after this many seconds.")))
            // Typing and then clearing the message leaves it empty, so the sent entry reads "n-1:
            // " with nothing after it.
            type("Notification id", "n-1"); type("Message", "m"); type("Message", "")
            click("Send")
            update()
            assertTrue("n-1: " in nodes())
        }
        val sent = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The model must record the id once, and the posted notification must carry it as its
        // title.
        assertEquals(listOf("n-1") to "n-1", model.submittedIds.value to sent.extras.getString("android.title"))
    }
}
