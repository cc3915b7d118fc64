/*
 * Builds a debug screen for composing and sending a test push notification. NotificationTestScreen
 * reads a location and a list of test notifications from its view model, shows each entry as
 * "title: body", and hosts LocationForm below them. LocationForm keeps every field as remembered
 * state and can show NotificationTestContent for two coordinates, a repeat count and an enable
 * choice. On Send it passes the title to onSubmit, then passes the result of postTestNotification
 * to onSend. NotificationTestContent keeps only its own map visibility and sends every edit back
 * through callbacks.
 */
package com.prinelio.core.ui.debug.notification

import com.prinelio.core.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.hilt.navigation.compose.hiltViewModel
import app.map.callbacks.CallbackDispatcher
import com.google.android.gms.maps.model.LatLng
import com.prinelio.core.model.remote.push.PushPayload
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.ui.widget.button.CheckBox
import com.prinelio.core.ui.widget.button.Switch
import com.prinelio.core.ui.widget.map.Map
import com.prinelio.core.ui.widget.textfield.TextField
import com.prinelio.core.ui.widget.textfield.keyboardActions
import com.prinelio.core.util.extensions.toLatLng
import com.prinelio.core.util.toDoubleOrNullSafe
import i8.DebugStateSetter
import java.util.UUID

/**
 * Wraps TextField with a decimal keyboard and an Enter action that keeps focus. The caller owns
 * the value and receives each edit through onValueChange.
 */
@Composable
public fun LabeledTextField(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    supportingText: String?,
    onValueChange: (String) -> Unit,
) {
    TextField(
        modifier = modifier,
        label = label,
        value = value,
        supportingText = supportingText,
        keyboardActions = keyboardActions(clearFocusOnEnter = false),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        onValueChange = onValueChange,
    )
}

/**
 * All three text values, their supporting texts and the enabled flag come from the caller, so
 * showMap is the only state held here. Each field edit calls two callbacks: first the value
 * setter, then the one that clears that field's supporting text.
 */
@Composable
fun NotificationTestContent(
    modifier: Modifier = Modifier,
    title: String,
    latitude: String,
    longitude: String,
    notificationsEnabled: Boolean,
    messageText: String?,
    expiryText: String?,
    tagText: String?,
    onTitleChange: (String) -> Unit,
    onLatitudeChange: (String) -> Unit,
    onLongitudeChange: (String) -> Unit,
    onMessageChange: (Boolean) -> Unit,
    onToggle: () -> Unit,
    onExpiryChange: () -> Unit,
    onTagChange: () -> Unit
) {

    // Held only inside this composable, so the map's visibility resets whenever the caller stops
    // showing this content.
    var showMap by remember { mutableStateOf(false) }

    Column(
        modifier = modifier,
    ) {
        // Flips showMap. The map itself is drawn after the Column, outside it.
        Button(
            onClick = {
                showMap = !showMap
            },
        ) {
            Text(text = "Toggle map")
        }

        // Editing a value also clears the message shown under its field.
        LabeledTextField(
            label = stringResource(id = R.string.enterpoichistoricallatitude),
            value = title,
            supportingText = messageText,
            onValueChange = {
                onTitleChange(it)
                onToggle()
            },
        )

        LabeledTextField(
            modifier = Modifier.padding(top = ConnectTheme.spacings.medium),
            label = stringResource(id = R.string.enterpoichistoricallongitude),
            value = latitude,
            supportingText = expiryText,
            onValueChange = {
                onLatitudeChange(it)
                onExpiryChange()
            },
        )

        LabeledTextField(
            modifier = Modifier.padding(top = ConnectTheme.spacings.medium),
            label = stringResource(id = R.string.repeat_count),
            value = longitude,
            supportingText = tagText,
            onValueChange = {
                onLongitudeChange(it)
                onTagChange()
            },
        )

        Text(
            text = stringResource(id = R.string.selectnotificationoption),
            modifier = Modifier.padding(top = ConnectTheme.spacings.large)
        )

        // The two boxes form one selectable group. The second is checked exactly when the first is
        // not, so one of them always appears checked. Each box passes a fixed value and ignores
        // the new checked state, so tapping the already checked enable box leaves the flag true.
        Row(
            modifier = Modifier.selectableGroup()
        ) {
            CheckBox(
                label = stringResource(id = R.string.enable),
                checked = notificationsEnabled,
                onCheckedChange = { onMessageChange(true) },
            )
            CheckBox(
                label = stringResource(id = R.string.disable),
                checked = notificationsEnabled.not(),
                onCheckedChange = { onMessageChange(false) },
            )
        }
    }

    // Picking a point on the map fills in both coordinate fields.
    if (showMap) {
        // Text that does not parse falls back to 0.0 through the elvis operator, so typing "abc"
        // in the first field centres the map at latitude 0.0. Only the first two values place the
        // map; the third field plays no part in it.
        Map(
            location = LatLng(
                title.toDoubleOrNullSafe() ?: 0.0,
                latitude.toDoubleOrNullSafe() ?: 0.0,
            ),
            onDismiss = { showMap = false },
            onLocationChange = {
                onTitleChange(it.latitude.toString())
                onLatitudeChange(it.longitude.toString())
            }
        )
    }
}

/**
 * Every piece of form state is remembered without keys. As a result, initialLocation,
 * initialExpanded and initialVehicleLocationEnabled are read only on first composition, and later
 * changes to them do not reset the fields. A null initialLocation starts both coordinates at
 * "0.0".
 */
@Composable
fun LocationForm(
    initialLocation: LatLng?,
    initialExpanded: Boolean = false,
    initialVehicleLocationEnabled: Boolean = false,
    onSubmit: (String) -> Unit,
    onSend: (PushPayload.Message) -> Unit = {},
) {

    val context = LocalContext.current

    // The state object is kept alongside the delegated var so the refresh button can pass the
    // holder itself, not its current value. The title starts as a random UUID string.
    val titleState = remember { mutableStateOf(UUID.randomUUID().toString()) }
    var title by titleState
    var message by remember { mutableStateOf<String?>(null) }
    var extraMessageText by remember { mutableStateOf("") }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var notificationTag by remember { mutableStateOf<String?>(null) }
    val expanded = remember { mutableStateOf(initialExpanded) }

    var latitude by remember { mutableStateOf(initialLocation?.latitude?.toString() ?: "0.0") }
    var longitude by remember { mutableStateOf(initialLocation?.longitude?.toString() ?: "0.0") }
    // Held as text, starting at "1", and never parsed in this file.
    var repeatCount by remember { mutableStateOf("1") }

    // These are the supporting texts shown under the three fields of NotificationTestContent.
    // Editing a field clears its matching text back to null.
    var normalSchedule by remember { mutableStateOf<String?>(null) }
    var altSchedule by remember { mutableStateOf<String?>(null) }
    var tempSchedule by remember { mutableStateOf<String?>(null) }
    var isRecurring by remember { mutableStateOf(true) }
    var isTimingEnabled by remember { mutableStateOf(initialVehicleLocationEnabled) }
    var permissionRequestText by remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .background(ConnectTheme.connectColors.material.background)
            .statusBarsPadding(),
    ) {
        // Takes the remaining height through weight(1f) and scrolls, so the Send bar below it
        // stays on screen while the fields move.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()) // Scrolls the form fields
                .padding(ConnectTheme.spacings.large),
            verticalArrangement = Arrangement.spacedBy(ConnectTheme.spacings.medium),
        ) {

            // Joins a bold heading string, a space and the plain description into one annotated
            // string.
            val contentSpanned = buildAnnotatedString {
                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(stringResource(id = R.string.normalpingtitle))
                }
                append(" ")
                append(stringResource(R.string.normalpingdescription))
            }
            Text(
                text = contentSpanned,
                style = ConnectTheme.typography.titleLarge
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = ConnectTheme.spacings.medium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextField(
                    modifier = Modifier.weight(1f),
                    label = stringResource(id = R.string.enterpoinormal),
                    value = title,
                    keyboardActions = keyboardActions(clearFocusOnEnter = false),
                    onValueChange = { title = it },
                )
                // Passes titleState together with 16, then invokes the constructed object at once.
                IconButton(onClick = { DebugStateSetter(titleState, 16)() }) {
                    Icon(imageVector = Icons.Default.Refresh, contentDescription = null)
                }
            }

            // This value can be null. A null or blank entry here makes Send use the title as the
            // message text.
            TextField(
                label = stringResource(id = R.string.enterpoierrorlabel),
                value = message,
                singleLine = false,
                keyboardActions = keyboardActions(clearFocusOnEnter = false),
                onValueChange = { message = it },
            )
            TextField(
                label = stringResource(id = R.string.enterpoitaglabel),
                value = extraMessageText,
                singleLine = false,
                keyboardActions = keyboardActions(clearFocusOnEnter = false),
                onValueChange = { extraMessageText = it },
            )
            // Passed to postTestNotification after the message payload. It stays null until
            // something is typed.
            TextField(
                label = stringResource(id = R.string.enterpoikey),
                value = errorMessage,
                keyboardActions = keyboardActions(clearFocusOnEnter = false),
                onValueChange = { errorMessage = it },
            )
            // Unlike the fields above, Enter here clears focus. The value is passed as the
            // notification tag and stays null until typed.
            TextField(
                label = stringResource(id = R.string.enterpoifilter),
                value = notificationTag,
                keyboardActions = keyboardActions(clearFocusOnEnter = true),
                onValueChange = { notificationTag = it },
            )

            Switch(
                label = stringResource(id = R.string.usevehicleordriverlocation),
                checked = expanded.value,
                onCheckedChange = { expanded.value = it },
            )

            // Switching this off removes the content from composition, so its map visibility
            // resets. The coordinate and count values survive because this form holds them.
            if (expanded.value) {
                // Arguments are matched by position, not by name: the parameter called "title" holds
                // the latitude, "latitude" holds the longitude and "longitude" holds the repeat
                // count. Each edit callback also clears the matching supporting text, so a message
                // shown for a value goes away once that value is edited.
                NotificationTestContent(
                    title = latitude,
                    latitude = longitude,
                    longitude = repeatCount,
                    notificationsEnabled = isRecurring,
                    messageText = normalSchedule,
                    expiryText = altSchedule,
                    tagText = tempSchedule,
                    onTitleChange = { latitude = it },
                    onLatitudeChange = { longitude = it },
                    onLongitudeChange = { repeatCount = it },
                    onMessageChange = { isRecurring = it },
                    onToggle = { normalSchedule = null },
                    onExpiryChange = { altSchedule = null },
                    onTagChange = { tempSchedule = null },
                )
            }

            Switch(
                label = stringResource(id = R.string.normalping),
                checked = isTimingEnabled,
                onCheckedChange = { isTimingEnabled = it },
            )

            // The delay field appears only while the switch is on. Its text is kept while hidden,
            // but Send ignores it then.
            if (isTimingEnabled) {
                TextField(
                    label = stringResource(id = R.string.normalpingvalue),
                    value = permissionRequestText,
                    singleLine = false,
                    keyboardActions = keyboardActions(clearFocusOnEnter = true),
                    onValueChange = { permissionRequestText = it }
                )
                Text(
                    text = stringResource(id = R.string.normalpinghint),
                    color = ConnectTheme.connectColors.onSurface,
                    style = ConnectTheme.typography.bodySmall
                )
            }
        }

        // Bottom bar outside the scrolling column, raised by a small shadow.
        Surface(
            shadowElevation = ConnectTheme.elevations.xs
        ) {
            // onSubmit runs before onSend, and both use the current title. For the delay, with the
            // switch on, " 30 " trims and parses to 30, while "abc" or an empty field gives 0;
            // with the switch off it is 0 whatever was typed. The message payload uses the message
            // field unless that is null or blank, in which case it uses the title, and the second
            // text field supplies its other part.
            Button(onClick = {
                onSubmit(title)
                val delay = if (isTimingEnabled) permissionRequestText.trim().toLongOrNull() ?: 0 else 0
                onSend(postTestNotification(context, title, notificationTag, PushPayload.Message(message?.ifBlank { null } ?: title, extraMessageText), errorMessage, delay))
            }) {
                Text(text = "Send")
            }
        }
    }
}

/**
 * The default view model comes from Hilt and is scoped to the nearest ViewModelStoreOwner.
 */
@Composable
fun NotificationTestScreen(
    model: NotificationTestViewModel = hiltViewModel(),
) {
    // Converted again on every recomposition, but LocationForm reads it only on its first
    // composition.
    val location = model.location.toLatLng()
    Column {
        // Collected as state, so each new list value redraws these lines above the form.
        model.testNotifications.collectAsState().value.forEach { Text("${it.title}: ${it.body}") }
        // onSubmit forwards the form's title text, not the location, to onLocationSubmit. onSend
        // passes each payload to a CallbackDispatcher built from the model and 16.
        LocationForm(
            initialLocation = location,
            onSubmit = { text ->
                model.onLocationSubmit(text)
            },
            onSend = { CallbackDispatcher(model, 16)(it) },
        )
    }
}
