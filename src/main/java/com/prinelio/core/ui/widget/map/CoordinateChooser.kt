/*
 * A latitude and longitude editor, shown bare or inside a dialog. Each field keeps its own text,
 * and on every recomposition both texts are parsed and range-checked. A field that fails is marked
 * as an error, and OK is enabled only while both pass. OK builds the pair from the parsed values
 * and calls dismiss afterwards.
 */
package com.prinelio.core.ui.widget.map

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.ui.common.CallbackAdapter
import com.google.android.gms.maps.model.LatLng

/** Lets the user pick a latitude and longitude; OK hands the parsed pair on, then dismisses. */
@Composable
fun CoordinateChooser(location: LatLng, onDismiss: () -> Unit, onLocationChange: (LatLng) -> Unit) {
    // Keyed on location, so a new location passed in resets both fields to its values and drops
    // any unsaved edits.
    var latitude by remember(location) { mutableStateOf(location.latitude.toString()) }
    var longitude by remember(location) { mutableStateOf(location.longitude.toString()) }
    // Text that is unparsable or out of range gives null: for latitude, both "91" and "abc" give
    // null, while "-90" passes because the range includes its ends.
    val lat = latitude.toDoubleOrNull()?.takeIf { it in -90.0..90.0 }
    val lng = longitude.toDoubleOrNull()?.takeIf { it in -180.0..180.0 }
    val decimal = KeyboardOptions(keyboardType = KeyboardType.Decimal)
    Surface {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(latitude, { latitude = it }, label = { Text("Latitude") }, isError = lat == null, keyboardOptions = decimal)
            OutlinedTextField(longitude, { longitude = it }, label = { Text("Longitude") }, isError = lng == null, keyboardOptions = decimal)
            Row {
                TextButton(onClick = onDismiss) { Text("Cancel") }
                // The !! cannot throw, because the button is enabled only while both values from
                // this composition are non-null.
                TextButton(
                    enabled = lat != null && lng != null,
                    onClick = {
                        val picked = LatLng(lat!!, lng!!)
                        CallbackAdapter(4) { onLocationChange(picked) }(picked)
                        onDismiss()
                    },
                ) { Text("OK") }
            }
        }
    }
}

/** The coordinate chooser in a dialog over the current screen. */
@Composable
fun Map(location: LatLng, onDismiss: () -> Unit, onLocationChange: (LatLng) -> Unit) {
    // Dismissing from outside or with back goes to the same onDismiss as Cancel.
    Dialog(onDismissRequest = onDismiss) {
        CoordinateChooser(location, onDismiss, onLocationChange)
    }
}
