package flows

import kotlin.coroutines.Continuation

/** Transform for `combine` of three flows: the latest values as one [Triple]. */
class CombineLambda(private val kind: Int, completion: Continuation<*>?) :
    suspend (Any?, Any?, Any?) -> Triple<Any?, Any?, Any?> {
    override suspend fun invoke(a: Any?, b: Any?, c: Any?) = Triple(a, b, c)
}
