package com.prinelio.core.util.extensions

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Clears [clear] when the observed owner is destroyed, then stops observing. */
open class ClearOnDestroyObserver(private val clear: () -> Unit) : DefaultLifecycleObserver {
    var lifecycleOwner: LifecycleOwner? = null

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        if (owner === lifecycleOwner) lifecycleOwner = null
        clear()
    }
}

/** Like [ClearOnDestroyObserver], but a failing [clear] is caught. */
class SafeClearOnDestroyObserver(clear: () -> Unit) : ClearOnDestroyObserver({ runCatching(clear) })
