/*
 * Runs the launch screen. onCreate starts work through the view model, takes a snapshot of the
 * coroutines then running in its viewModelScope, and waits on the main thread for all of them. It
 * then navigates once, sets hasNavigated and finishes. mainScope is cancelled in onDestroy, so a
 * wait still pending then never navigates.
 */
package com.prinelio.core.ui.startup

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewModelScope
import app.dispatch3.ActionRunner
import com.prinelio.core.app.ConnectApp
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/** The launcher screen: runs the startup load, then moves on to the main screen once. */
class StartupActivity : AppCompatActivity() {
    /** Keeps the splash shown until the load is done. */
    var keepSplashOnScreen = true
    /**
     * This becomes true only after navigation and before finish. The private setter keeps all
     * writes inside this activity.
     */
    var hasNavigated = false
        private set

    private val viewModel by lazy {
        // This assumes the application object is a ConnectApp; the cast throws otherwise.
        ViewModelProvider.create(this, viewModelFactory { initializer { StartupViewModel(application as ConnectApp) } })[StartupViewModel::class]
    }
    /**
     * Every task is posted to the main looper, so even work already on the main thread resumes in
     * a later message.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /** Runs on the main thread, where activities are started. */
    private val mainScope = CoroutineScope(Executor { mainHandler.post(it) }.asCoroutineDispatcher())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActionRunner(viewModel, 3).invoke()
        // The snapshot must come after the work starts, or its coroutines are missed. Jobs
        // launched later are not awaited. With no children the list is empty and navigation
        // follows at once.
        val loads = viewModel.viewModelScope.coroutineContext[Job]?.children?.toList().orEmpty()
        mainScope.launch {
            loads.joinAll()
            ActionRunner(this@StartupActivity, 4).invoke()
            hasNavigated = true
            finish()
        }
    }

    override fun onDestroy() {
        mainScope.cancel()
        super.onDestroy()
    }
}
