// Stand-in for AndroidX Activity (component activity), not served for the JVM: only the members this project calls.
package androidx.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** An activity with a [lifecycle], a [viewModelStore], back dispatch and result launchers. */
open class ComponentActivity : Activity(), LifecycleOwner, ViewModelStoreOwner {
    private val registry = LifecycleRegistry.createUnsafe(this)
    override val lifecycle: Lifecycle get() = registry
    override val viewModelStore = ViewModelStore()
    val onBackPressedDispatcher = OnBackPressedDispatcher { super.onBackPressed() }
    private var nextKey = 0

    protected open fun moveLifecycle(event: Lifecycle.Event) = registry.handleLifecycleEvent(event)

    override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState); moveLifecycle(Lifecycle.Event.ON_CREATE) }
    override fun onStart() { super.onStart(); moveLifecycle(Lifecycle.Event.ON_START) }
    override fun onResume() { super.onResume(); moveLifecycle(Lifecycle.Event.ON_RESUME) }
    override fun onPause() { moveLifecycle(Lifecycle.Event.ON_PAUSE); super.onPause() }
    override fun onStop() { moveLifecycle(Lifecycle.Event.ON_STOP); super.onStop() }
    override fun onDestroy() {
        moveLifecycle(Lifecycle.Event.ON_DESTROY)
        if (!isChangingConfigurations) viewModelStore.clear()
        super.onDestroy()
    }

    @Deprecated("Use onBackPressedDispatcher")
    override fun onBackPressed() = onBackPressedDispatcher.onBackPressed()

    /** Starts each request: a permission request or an activity for result. */
    val activityResultRegistry = ActivityResultRegistry { code, contract, input ->
        val perms = ActivityResultContracts.permissionsOf(contract, input)
        // Unlike AndroidX, whose ComponentActivity first asks the contract for a synchronous
        // result and delivers it without launching, this stub has no such step: every request that
        // is not a permission request starts an activity for result.
        @Suppress("UNCHECKED_CAST")
        if (perms != null) requestPermissions(perms, code)
        else startActivityForResult((contract as ActivityResultContract<Any?, Any?>).createIntent(this, input), code)
    }

    fun <I, O> registerForActivityResult(contract: ActivityResultContract<I, O>, callback: ActivityResultCallback<O>): ActivityResultLauncher<I> =
        activityResultRegistry.register("activity_rq#" + nextKey++, contract, callback)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!activityResultRegistry.dispatch(requestCode) { it.parseResult(resultCode, data) }) super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (!activityResultRegistry.dispatch(requestCode) { ActivityResultContracts.permissionResult(it, permissions, grantResults) })
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
