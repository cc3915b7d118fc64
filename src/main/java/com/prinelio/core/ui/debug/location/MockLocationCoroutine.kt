/*
 * When invoked, runs applyMockLocation on the view model once.
 */
package com.prinelio.core.ui.debug.location

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Coroutine body: applies the picked mock location. */
class MockLocationCoroutine(private val viewModel: MockLocationViewModel, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * applyMockLocation is a plain function, so the body finishes without suspending.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.applyMockLocation()
}
