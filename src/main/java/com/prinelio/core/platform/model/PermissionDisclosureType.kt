package com.prinelio.core.platform.model

/** A permission the app explains before asking for it, with the Android permissions it covers. */
enum class PermissionDisclosureType(val permissions: List<String>) {
    LOCATION(listOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")),
    BACKGROUND_LOCATION(listOf("android.permission.ACCESS_BACKGROUND_LOCATION")),
    NOTIFICATIONS(listOf("android.permission.POST_NOTIFICATIONS")),
    BLUETOOTH(listOf("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")),
}
