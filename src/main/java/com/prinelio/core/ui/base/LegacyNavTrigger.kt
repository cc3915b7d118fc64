/*
 * Each navigation request from a View-based screen is its own subclass instance carrying only that
 * destination's data: a URL, a site id, a dialog or fragment, a URI, or nothing for back and saved
 * parking.
 */
package com.prinelio.core.ui.base

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment

/** A one-shot navigation request from a legacy (View-based) screen; [handled] marks it consumed. */
sealed class LegacyNavTrigger {
    /**
     * Mutable and held per instance: every subclass here is a class, not an object, so two Back
     * requests never share this flag.
     */
    var handled: Boolean = false

    class Back : LegacyNavTrigger()
    class DialogFragment(val dialog: androidx.fragment.app.DialogFragment) : LegacyNavTrigger()
    class PopupFragment(val fragment: Fragment) : LegacyNavTrigger()
    class WebView(val url: String, val titleResId: Int, val options: Bundle?) : LegacyNavTrigger()
    class ChromeTab(val url: String) : LegacyNavTrigger()
    class LevelParking(val siteId: Int) : LegacyNavTrigger()
    class SpotParking(val siteId: Int) : LegacyNavTrigger()
    class SavedParking : LegacyNavTrigger()
    class URI(val uri: Uri) : LegacyNavTrigger()
}
