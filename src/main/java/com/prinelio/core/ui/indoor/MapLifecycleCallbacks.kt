package com.prinelio.core.ui.indoor

/** A map view's lifecycle calls, passed on from its host screen. */
interface MapLifecycleCallbacks {
    fun onResume()
    fun onPause()
}
