/*
 * Checks that ConnectTheme, given a colour set, exposes that same instance along with the default
 * typography, shapes, spacings, elevations and sizes. It should also expose the set's Material
 * scheme through MaterialTheme. A second test checks that a BaseComposeDialogFragment composes its
 * content inside the theme.
 */
package com.prinelio.core.platform.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.platform.*
import androidx.fragment.app.FragmentActivity
import com.prinelio.core.ui.base.BaseComposeDialogFragment
import app.haze.logging.HazeDefaultsProvider
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ConnectThemeTest {
    @Test
    fun readsTheThemesColoursAndTheDefaultDimensions() {
        // copy makes a distinct but equal instance, so assertSame below proves the theme passes
        // its argument through instead of an equal default.
        val colors = (HazeDefaultsProvider(22).invoke() as ConnectColors).copy()
        val read = mutableListOf<Any>()
        sendSnapshotNotificationsWhereRendered()
        ImageComposeScene(10, 10) {
            ConnectTheme(colors) {
                read.addAll(listOf(ConnectTheme.connectColors, ConnectTheme.typography, ConnectTheme.shapes, ConnectTheme.spacings,
                    ConnectTheme.elevations, ConnectTheme.sizes, MaterialTheme.colorScheme))
            }
        }.close()
        assertEquals(listOf(colors, typography, shapes, Spacings(), Elevations(), Sizes(), colors.material), read)
        assertSame(colors, read[0])
    }

    /**
     * Records the colours its content sees; the field stays null until the content composes.
     */
    class Reader : BaseComposeDialogFragment() {
        var read: ConnectColors? = null
        @Composable override fun Content() { read = ConnectTheme.connectColors }
    }

    @Test
    fun aComposeDialogShowsItsContentInTheTheme() {
        val dialog = Reader()
        dialog.show(Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager, "d")
        // Runs pending main-looper work so the shown dialog gets its view.
        ShadowLooper.idleMainLooper()
        (dialog.view as ComposeView).renderContent(10, 10)
        // A non-null value proves the dialog's content ran with colours from the theme.
        assertNotNull(dialog.read)
    }
}
