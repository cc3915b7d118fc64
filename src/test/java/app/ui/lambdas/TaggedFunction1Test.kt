/*
 * Checks TaggedFunction1, a one-argument function chosen by tag. The tags covered are character
 * classes, header-parameter parsing and quoting, mapping between file extensions and content
 * types, JSON log lines and event handler lists.
 */
package app.ui.lambdas

import com.prinelio.core.model.local.log.LogDetail
import com.prinelio.core.platform.LogLevel
import io.ktor.events.EventDefinition
import io.ktor.http.ContentType
import io.ktor.util.internal.LockFreeLinkedListHead
import org.junit.Assert.*
import org.junit.Test

class TaggedFunction1Test {
    private fun f(tag: Int, p1: Any?) = TaggedFunction1(tag)(p1)

    @Test
    fun eachTagComputesItsValue() {
        val chars = listOf(' ', ';', 'a', '7', '\u00e9', '\u0100')
        // Tags 13 and 16 accept only space and semicolon. Tags 14 and 15 accept 'a', '7' and 'é'
        // but reject ' ', ';' and 'Ā'.
        for (tag in listOf(13, 16)) assertEquals(listOf(true, true, false, false, false, false), chars.map { f(tag, it) })
        for (tag in listOf(14, 15)) assertEquals(listOf(false, false, true, true, true, false), chars.map { f(tag, it) })
        // Tag 17 turns a name=value match into a pair and keeps the quotes; tag 18 strips them and
        // returns an unquoted pair as the same instance.
        val pair = f(17, Regex("(^|;)\\s*([^;={}\\s]+)\\s*(=\\s*(\"[^\"]*\"|[^;]*))?").find("id=\"a b\"")!!)
        assertEquals("id" to "\"a b\"", pair)
        assertEquals("id" to "a b", f(18, pair))
        val plain = "id" to "ab"
        assertSame(plain, f(18, plain))
        // Groups that did not match give empty strings rather than null.
        assertEquals("" to "", f(17, Regex("(x)?(y)?(z)?(w)?").find("")!!))
        // Tag 21 renders a pair as name=value, or as the name alone when the value is null.
        assertEquals(listOf("a=1", "a"), listOf(f(21, "a" to 1), f(21, "a" to null)))
        // Tag 27 reduces a backslash escape to the character after the backslash.
        assertEquals("\"", f(27, Regex("\\\\.").find("\\\"")!!))
        assertNull(f(20, "  "))
        // Tag 20 parses "extension,type" into a lower-cased extension and its content type,
        // returns null for blank input, and rejects a type it cannot parse. Tag 19 swaps such a
        // pair.
        assertEquals("html" to ContentType.Text.Html, f(20, "x.HTML,text/html"))
        assertEquals(ContentType.Text.Html to "html", f(19, "html" to ContentType.Text.Html))
        val bad = assertThrows(IllegalArgumentException::class.java) { f(20, "a,nonsense") }
        assertEquals("Failed to parse nonsense", bad.message)
        assertEquals("""{"timestamp":5,"level":"WARN","tag":"map","message":"slow"}""",
            f(12, LogDetail(5, LogLevel.WARN, "map", "slow")))
        val event = EventDefinition<Int>()
        // Tag 5 gives a new handler list on each call for the same event.
        assertNotSame(f(5, event) as LockFreeLinkedListHead, f(5, event))
        assertEquals("s", f(22, "s"))
    }
}
