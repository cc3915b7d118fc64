// Stand-in for the maker's map SDK (indoor map renderer), not served for the JVM: only the members this project calls.
package com.prinelio.map

/** Display modes of the map view. */
enum class GZMMapMode { BROWSE, NAVIGATION }

/** The native map view's state: its mode, the last data string, the last list of items and the route step shown. */
class GZMMapViewNative {
    var mapMode = GZMMapMode.BROWSE
    var data: String? = null
    var items: List<*> = emptyList<Any?>()
    var navStep = -1
        private set
    fun setNavStep(step: Int) { navStep = step; log("nav step $step") }
    var logger: GZMMapLogger? = null

    /** Receives the renderer's log lines. */
    interface GZMMapLogger {
        fun handleLogMessage(priority: Int, message: String?, exception: String?)
    }

    companion object {
        @JvmStatic
        fun updateMapMode(view: GZMMapViewNative, mode: GZMMapMode) { view.mapMode = mode; view.log("mode $mode") }

        @JvmStatic
        fun updateWithString(view: GZMMapViewNative, data: String) { view.data = data; view.log("data ${data.length} chars") }

        @JvmStatic
        fun updateWithList(view: GZMMapViewNative, items: List<*>) { view.items = items; view.log("${items.size} items") }
    }

    private fun log(message: String) = logger?.handleLogMessage(3, message, null)
}
