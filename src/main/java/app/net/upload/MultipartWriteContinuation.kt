// ContinuationImpl is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net.upload

import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.utils.io.ByteWriteChannel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of [MultiPartFormDataContent.writeTo], holding its locals across suspensions. */
internal class MultipartWriteContinuation(
    val content: MultiPartFormDataContent,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var savedState: Any? = null

    var channel: ByteWriteChannel? = null

    /**
     * Keeping the iterator lets writing resume after the part that suspended.
     */
    var parts: Iterator<Any?>? = null

    var currentPart: MultipartPart? = null

    var result: Result<Any?> = Result.success(null)

    /**
     * The high bit added in invokeSuspend is kept apart from the resume step.
     */
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the continuation as resumed so writeTo continues from the saved label.
        label = label or Int.MIN_VALUE
        // The result is whatever writeTo returns, including the suspension marker when it suspends
        // again.
        @Suppress("UNCHECKED_CAST")
        val writeTo = content::writeTo as (ByteWriteChannel?, Continuation<Any?>) -> Any?
        return writeTo(null, this)
    }
}
