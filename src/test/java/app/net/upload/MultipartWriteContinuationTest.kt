@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net.upload

import io.ktor.client.request.forms.*
import kotlin.coroutines.*
import kotlin.coroutines.jvm.internal.ContinuationImpl
import org.junit.Assert.*
import org.junit.Test

class MultipartWriteContinuationTest {
    @Test
    fun resumingStoresTheResultMarksTheLabelAndReentersWriteToWithoutAChannel() {
        // outcome captures what the outer continuation finally receives.
        var outcome: Result<Any?>? = null
        val caller = object : ContinuationImpl(Continuation(EmptyCoroutineContext) { outcome = it }) {
            // The caller rethrows a failed result, so a failure from writeTo reaches outcome as a
            // failure.
            override fun invokeSuspend(result: Result<Any?>) = result.getOrThrow()
        }
        val continuation = MultipartWriteContinuation(MultiPartFormDataContent(formData { append("k", "v") }), caller)
        // Resuming stores the value in result and leaves label below zero.
        continuation.resumeWith(Result.success("resumed"))
        assertEquals("resumed", continuation.result.getOrNull())
        assertTrue(continuation.label < 0)
        // writeTo starts afresh on the null channel, so the caller is resumed with its failure.
        assertTrue(outcome!!.exceptionOrNull() is NullPointerException)
    }
}
