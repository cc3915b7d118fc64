package com.prinelio.core.ui.debug

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Coroutine body: loads the location info into [viewModel]. */
class LoadLocationInfoTask(private val viewModel: DebugSettingsViewModel, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadLocationInfo()
}
