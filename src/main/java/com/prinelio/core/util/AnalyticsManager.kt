/*
 * A process-wide event recorder. Every helper builds a name and a parameter map and goes through
 * logEvent, which appends to the shared in-memory list and writes one on-device log line.
 */
package com.prinelio.core.util

import com.prinelio.core.model.local.search.SearchListSource
import com.prinelio.core.model.remote.cm.search.SortType
import com.prinelio.core.platform.GZLog

/** Records analytics events; each is logged on the device and kept in [events] for this run. */
object AnalyticsManager {
    data class Event(val name: String, val params: Map<String, Any?>)

    /**
     * Grows for the life of the process, because nothing here removes entries.
     */
    val events = mutableListOf<Event>()

    fun logEvent(name: String, params: Map<String, Any?>) {
        synchronized(events) { events += Event(name, params) }
        GZLog.OnDevice.log("Analytics $name $params", null)
    }

    fun trackScreen(screenName: String) = logEvent("screen_view", mapOf("screen_name" to screenName))

    /**
     * Enums are stored by their names, so these helpers put only strings and numbers into params.
     */
    fun logSort(sortType: SortType, source: String) = logEvent("Sort", mapOf("type" to sortType.name, "source" to source))

    fun logSearchResults(source: SearchListSource, results: Int) =
        logEvent("SearchResults", mapOf("source" to source.name, "results" to results))

    fun trackPlaceGroup(name: String, count: Int) = logEvent("PlaceGroup", mapOf("name" to name, "count" to count))
}
