/*
 * Draws the place detail panel in Compose. LocationDetailPanel lays out a place's text lines, a
 * fixed row of action buttons and a row of text buttons, then hands the place's own buttons and
 * the optional panel data to LocationButtons. A dropped pin gets only directions and share.
 * LocationButtons turns action links into a main button plus an overflow dropdown, and adds one
 * button per indoor map entry. It adds a text field only when panel data is given.
 * LocationDetailBottomBar is a separate paging row that the caller draws only when asked.
 */
package com.prinelio.core.ui.places.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.map.CallbackAdapter
import app.ui.callbacks.ActionDispatcher2
import app.ui.compose.MapButtonLightAltIconContent
import com.prinelio.core.R
import com.prinelio.core.app.di.actionHandler
import com.prinelio.core.model.db.action.ActionLink
import com.prinelio.core.model.local.place.LocationButton
import com.prinelio.core.model.local.place.LocationDetail
import com.prinelio.core.ui.widget.dropdown.DropdownMenuOption

/** A place's or dropped pin's details with its action row. */
@Composable
fun LocationDetailPanel(
    modifier: Modifier,
    placeData: LocationDetail,
    onWebsiteClick: () -> Any?,
    onTransitClick: () -> Any?,
    onLocationClick: () -> Any?,
    onCallClick: () -> Any?,
    onSiteClick: () -> Any?,
    onTransitSiteClick: () -> Any?,
    onFavoriteClick: () -> Any?,
    onUnFavoriteClick: () -> Any?,
    onSharedClick: () -> Any?,
    onShareClick: () -> Any?,
    panelData: LocationDetailPanelData? = null,
) {
    // Every line drawn below shares this 16dp-padded column, 8dp apart.
    Column(modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        when (placeData) {
            is LocationDetail.PlaceData -> {
                Text(placeData.name, style = MaterialTheme.typography.titleLarge)
                // Each optional line is drawn only when present. A null summary, description or
                // status takes no slot, so it leaves no extra gap in the spacing.
                placeData.extraSummaryInfo?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                placeData.description?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                placeData.openStatus?.let { Text(it) }
                // One line per hours entry; an empty list adds nothing.
                placeData.hoursInfo.forEach { Text(it, style = MaterialTheme.typography.bodySmall) }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button({ onLocationClick() }) { Text("➜") }
                    OutlinedButton({ onCallClick() }) { Text("☎") }
                    OutlinedButton({ onWebsiteClick() }) { Text("www") }
                    OutlinedButton({ onTransitClick() }) { Text("🚌") }
                    // Only one favorite button shows. It is a filled star calling
                    // onUnFavoriteClick when the place is a favorite, else an empty star calling
                    // onFavoriteClick.
                    if (placeData.isFavorite) {
                        OutlinedButton({ onUnFavoriteClick() }) { Text("★") }
                    } else {
                        OutlinedButton({ onFavoriteClick() }) { Text("☆") }
                    }
                    OutlinedButton({ onShareClick() }) { Text("⇪") }
                }
                // A second, unspaced row for the site, transit site and shared actions.
                Row {
                    TextButton({ onSiteClick() }) { Text("⌂") }
                    TextButton({ onTransitSiteClick() }) { Text("⇄") }
                    TextButton({ onSharedClick() }) { Text("⧉") }
                }
                // panelData may be null here; LocationButtons then still draws its button row but
                // leaves out the text field.
                LocationButtons(placeData.buttons, panelData)
            }
            is LocationDetail.PinData -> Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button({ onLocationClick() }) { Text("➜") }
                OutlinedButton({ onShareClick() }) { Text("⇪") }
            }
        }
    }
}

/**
 * The place's own buttons: its first link, its indoor map, its other links in a dropdown, and a search field
 * whose submit goes to [panelData]'s onValueSubmit.
 */
@Composable
private fun LocationButtons(buttons: List<LocationButton>, panelData: LocationDetailPanelData?) {
    // Read during composition and captured by open, so links open with this composition's context.
    val context = LocalContext.current
    // Shared link opener for the action buttons. It casts its argument to ActionLink and hands
    // that link's url to the app's action handler. Any other argument type throws at the cast.
    val open: (Any?) -> Any? = { actionHandler(context).handleLink(context, (it as ActionLink).url) }
    // Only Action buttons become links, and list order decides which one is the main button. With
    // three actions, the first is a Button and the other two go into the dropdown.
    val actions = buttons.filterIsInstance<LocationButton.Action>()
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The main button is labelled with the first action's display label. Its click passes the
        // action and a CallbackAdapter wrapping open to ActionDispatcher2.
        actions.firstOrNull()?.let { Button(ActionDispatcher2(13, CallbackAdapter(5, open), it)::invoke) { Text(it.actionLink.displayLabel) } }
        // One outlined button per IndoorMap entry. Its click passes the entry and a lambda to
        // ActionDispatcher2; the lambda calls onIndoorMapClick only when panelData is not null.
        buttons.filterIsInstance<LocationButton.IndoorMap>().forEach {
            OutlinedButton(ActionDispatcher2(15, it, { panelData?.onIndoorMapClick?.invoke() })::invoke) { MapButtonLightAltIconContent(this) }
        }
        // The overflow exists only with two or more actions, since the first is already shown.
        // With exactly one action there is no ⋯ button.
        if (actions.size > 1) {
            // The menu's open state survives recomposition but is not saved, so it starts closed
            // again after recreation.
            val expanded = remember { mutableStateOf(false) }
            TextButton({ expanded.value = true }) { Text("⋯") }
            DropdownMenu(expanded.value, { expanded.value = false }) {
                // drop(1) skips the action already shown as the main button.
                actions.drop(1).forEach { action ->
                    val option = DropdownMenuOption(action.actionLink.displayLabel) { ActionDispatcher2(14, CallbackAdapter(6, open), action)() }
                    // Each item shows its option's label. Its click goes to ActionDispatcher2 with
                    // the option and a lambda that closes the menu.
                    DropdownMenuItem({ Text(option.label) }, ActionDispatcher2(16, option, { expanded.value = false })::invoke)
                }
            }
        }
    }
    // The early return comes after the Row, so without panel data the buttons still draw and only
    // the text field is left out.
    if (panelData == null) return
    // Field text starts empty and is kept only for this composition.
    val value = remember { mutableStateOf("") }
    // One dispatcher serves both the keyboard Done action and the trailing ⏎ button, so both hand
    // over the same panel data and text state.
    val submit = ActionDispatcher2(12, panelData, value)
    // Single line with a Done key; the placeholder reuses the place search hint string.
    OutlinedTextField(value.value, { value.value = it }, Modifier.fillMaxWidth(), singleLine = true,
        placeholder = { Text(stringResource(R.string.place_search_hint)) },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done), keyboardActions = KeyboardActions { submit() },
        trailingIcon = { TextButton(submit::invoke) { Text("⏎") } })
}

/** Previous/next buttons under the panel, shown when [showButtons]. */
@Composable
fun LocationDetailBottomBar(
    modifier: Modifier,
    placeData: LocationDetail,
    showButtons: Boolean,
    onPreviousClick: () -> Any?,
    onNextClick: () -> Any?,
) {
    // With showButtons false nothing is drawn, not even an empty row.
    if (!showButtons) return
    Row(modifier.fillMaxWidth().padding(horizontal = 16.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        TextButton({ onPreviousClick() }) { Text("‹") }
        // Only a place shows its name between the arrows. For a pin, SpaceBetween still pushes the
        // two buttons to the ends.
        if (placeData is LocationDetail.PlaceData) Text(placeData.name, Modifier.padding(top = 12.dp))
        TextButton({ onNextClick() }) { Text("›") }
    }
}
