package com.prinelio.core.util

import android.app.AlarmManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import com.prinelio.core.platform.model.PermissionDisclosureType
import com.prinelio.core.ui.base.BaseActivity

private fun Context.granted(permission: String) = checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

fun Context.hasLocationPermission() = PermissionDisclosureType.LOCATION.permissions.any { granted(it) }

fun Context.hasBackgroundLocationPermission() =
    Build.VERSION.SDK_INT < 29 || granted("android.permission.ACCESS_BACKGROUND_LOCATION")

/** Exact alarms for reminders need the user's consent from Android 12 on. */
fun Context.isReminderPermissionRequired() = Build.VERSION.SDK_INT >= 31

fun Context.isReminderPermissionGranted() =
    Build.VERSION.SDK_INT < 31 || getSystemService(AlarmManager::class.java)!!.canScheduleExactAlarms()

/** Bluetooth scan and connect are runtime permissions from Android 12 on. */
fun Context.canRequestBluetoothPermissions() = Build.VERSION.SDK_INT >= 31

fun String.toDoubleOrNullSafe(): Double? = trim().replace(',', '.').toDoubleOrNull()

/** Copies [content] to the clipboard and confirms it with a toast reading [cancel]. */
fun copyToClipboard(context: Context, title: String, content: String, cancel: String) {
    context.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText(title, content))
    Toast.makeText(context, cancel, Toast.LENGTH_SHORT).show()
}

/**
 * Asks for the permissions of [disclosureTypes] and reports whether all are granted to [callback].
 * With [isNavigateSettings] the app's settings page is opened instead; with
 * [shouldRequestLocationService] the location settings open when location is off.
 */
fun requestPermissions(
    activity: BaseActivity<*>,
    disclosureTypes: List<PermissionDisclosureType>,
    isNavigateSettings: Boolean,
    shouldRequestPermission: Boolean,
    shouldRequestLocationService: Boolean,
    callback: (Boolean) -> Unit,
) {
    val permissions = disclosureTypes.flatMap { it.permissions }
    if (shouldRequestLocationService) {
        val lm = activity.getSystemService(LocationManager::class.java)
        if (lm != null && !lm.isLocationEnabled) activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
    when {
        permissions.all { activity.granted(it) } -> callback(true)
        isNavigateSettings -> {
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)),
            )
            callback(false)
        }
        shouldRequestPermission -> {
            activity.activityResultRegistry.register(
                "permissions-" + disclosureTypes.joinToString(),
                ActivityResultContracts.RequestMultiplePermissions(),
            ) { result: Map<String, Boolean> -> callback(result.values.any { it }) }.launch(permissions.toTypedArray())
        }
        else -> callback(false)
    }
}
