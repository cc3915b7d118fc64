/*
 * Defines the typed, serializable destinations of the navigation graphs as one sealed tree. Care
 * routes carry arguments, while the Debug, ProviderFilters and Providers routes are argument-free
 * data objects. Most objects expose a static create() that returns their generated serializer
 * typed as Any, so Java code can obtain it. Nesting only groups names: each inner object extends
 * Debug or NavHostRoute directly, not the object it sits in.
 */
package com.prinelio.core.model.local.nav

import kotlinx.serialization.Serializable

/** The typed routes of the app's Compose navigation graphs. */
@Serializable
sealed class NavHostRoute {
    @Serializable
    sealed class Care : NavHostRoute() {
        @Serializable
        data class Map(val isFromFilter: Boolean = false, val url: String? = null) : Care()

        @Serializable
        data class ReasonForVisit(val id: String, val fromCareMap: Boolean = false, val isFromFilter: Boolean = false) : Care()
    }

    @Serializable
    sealed class Debug : NavHostRoute() {
        /**
         * This is a plain, unserialized object, so it is not a route itself; it only groups the
         * design catalog routes, each of which is a Debug route.
         */
        object DesignCatalog {
            /**
             * Returns this object's generated serializer, typed as Any.
             */
            @Serializable data object Colors : Debug() { @JvmStatic fun create(): Any = serializer() }
            @Serializable data object Components : Debug() { @JvmStatic fun create(): Any = serializer() }
            @Serializable data object Elevations : Debug() { @JvmStatic fun create(): Any = serializer() }
            @Serializable data object Landing : Debug() { @JvmStatic fun create(): Any = serializer() }
            @Serializable data object Root : Debug() { @JvmStatic fun create(): Any = serializer() }
            @Serializable data object Shapes : Debug() { @JvmStatic fun create(): Any = serializer() }
            @Serializable data object Spacing : Debug() { @JvmStatic fun create(): Any = serializer() }
            @Serializable data object Typography : Debug() { @JvmStatic fun create(): Any = serializer() }
        }
        /**
         * Unlike the other Debug routes, it declares no create().
         */
        @Serializable data object ChangeData : Debug()
        @Serializable data object InAppUpdateSettings : Debug() { @JvmStatic fun create(): Any = serializer() }
        @Serializable data object Landing : Debug() { @JvmStatic fun create(): Any = serializer() }
        @Serializable data object LogViewer : Debug() { @JvmStatic fun create(): Any = serializer() }
        @Serializable data object NotificationTest : Debug() { @JvmStatic fun create(): Any = serializer() }
        @Serializable
        data object MockLocation : Debug() {
            @JvmStatic fun create(): Any = serializer()
            @Serializable data object IndoorXYPicker : Debug() { @JvmStatic fun create(): Any = serializer() }
            @Serializable data object Landing : Debug() { @JvmStatic fun create(): Any = serializer() }
            @Serializable data object Root : Debug() { @JvmStatic fun create(): Any = serializer() }
        }
        @Serializable
        data object PcapSettings : Debug() {
            @JvmStatic fun create(): Any = serializer()
            @Serializable data object Root : Debug() { @JvmStatic fun create(): Any = serializer() }
            @Serializable data object SiteList : Debug() { @JvmStatic fun create(): Any = serializer() }
        }
    }

    @Serializable
    data object ProviderFilters : NavHostRoute() {
        @JvmStatic fun create(): Any = serializer()
        @Serializable data object All : NavHostRoute() { @JvmStatic fun create(): Any = serializer() }
        @Serializable data object Gender : NavHostRoute() { @JvmStatic fun create(): Any = serializer() }
        @Serializable data object Insurance : NavHostRoute() { @JvmStatic fun create(): Any = serializer() }
        @Serializable data object Language : NavHostRoute() { @JvmStatic fun create(): Any = serializer() }
        @Serializable data object Location : NavHostRoute() { @JvmStatic fun create(): Any = serializer() }
        @Serializable data object Specialty : NavHostRoute() { @JvmStatic fun create(): Any = serializer() }
    }
    @Serializable
    data object Providers : NavHostRoute() {
        @JvmStatic fun create(): Any = serializer()
        @Serializable data object Landing : NavHostRoute() { @JvmStatic fun create(): Any = serializer() }
    }
}
