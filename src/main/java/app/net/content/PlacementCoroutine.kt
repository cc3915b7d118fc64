/*
 * Delegates its suspending write straight to the wrapped ContentWriteCoroutine, adding nothing
 * else.
 */
package app.net.content

class PlacementCoroutine(private val block: ContentWriteCoroutine) {
    suspend fun write() {
        block.write()
    }
}
