/*
 * Holds the suspended state of a BitmapFactoryDecoder decode: result, parallelismLock and label
 * persist between suspensions. invokeSuspend records the resumed value, then restarts decode on
 * the same decoder with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.image.decode

import kotlinx.coroutines.sync.Semaphore

import coil.decode.BitmapFactoryDecoder

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation that re-enters BitmapFactoryDecoder.decode() when a suspended decode resumes.
internal class DecodeContinuation(
    private val decoder: BitmapFactoryDecoder,
    impl: ContinuationImpl?,
) : ContinuationImpl(impl) {
    var result: Any? = null
    var parallelismLock: Semaphore? = null
    var resultValue: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.resultValue = result.value
        // Only the sign bit is added, so the low bits of label still hold the resume point; label
        // 1 becomes 0x80000001.
        this.label = this.label or Int.MIN_VALUE
        return (BitmapFactoryDecoder::decode).startCoroutineUninterceptedOrReturn(decoder, this)
    }
}
