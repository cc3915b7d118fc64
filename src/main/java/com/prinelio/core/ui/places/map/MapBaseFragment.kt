package com.prinelio.core.ui.places.map

import com.prinelio.core.ui.base.BaseFragment

/** Base of the map fragments; told when its host shows or hides the map. */
open class MapBaseFragment : BaseFragment() {
    var isShown = false
        private set

    open fun onShown() {
        isShown = true
    }

    open fun onHidden() {
        isShown = false
    }
}
