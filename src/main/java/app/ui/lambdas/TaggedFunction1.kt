/*
 * Bundles many unrelated one-argument lambdas into one Function1 class; the tag fixed at
 * construction picks the branch that invoke runs. Several tags only cast the argument, so a value
 * of the wrong type throws ClassCastException. The other tags compute a result: JSON text,
 * cookie-date character tests, pairs built from regex matches, quote stripping, pair swapping,
 * parsing of extension-to-content-type lines and name=value text. Any tag outside 0 to 28 takes
 * the FocusState branch.
 */
package app.ui.lambdas

import androidx.compose.ui.focus.FocusState

import app.text.MessageBuilder

import com.google.android.gms.maps.model.LatLng
import com.prinelio.core.model.local.log.LogDetail
import com.prinelio.core.model.local.log.LogFile
import com.prinelio.core.model.remote.api.pcap.Pcap
import com.prinelio.core.platform.LogLevel
import com.prinelio.core.ui.debug.pcap.PcapListViewModel

import io.ktor.events.EventDefinition
import io.ktor.http.ContentType
import io.ktor.util.toLowerCasePreservingASCIIRules
import io.ktor.util.internal.LockFreeLinkedListHead

import kotlinx.serialization.json.Json

/** Cookie-date delimiter of RFC 6265 (ktor keeps its own check internal). */
private fun isCookieDateDelimiter(ch: Char) =
    ch == '\t' || ch in ' '..'/' || ch in ';'..'@' || ch in '['..'`' || ch in '{'..'~'

// Shared Function1 implementation; the tag selects the behaviour.
class TaggedFunction1(val tag: Int) : Function1<Any?, Any?> {

    override operator fun invoke(p1: Any?): Any? {

        when (tag) {
              // Cast-only branch: the cast checks the type, the result is discarded and control
              // falls through to the final return of Unit, as in the other branches that only
              // cast.
              0 -> { p1 as LatLng        }
              1 -> { p1 as String        }
              2 -> { p1 as LogFile       }
              3 -> { p1 as LogLevel      }
              4 -> { p1 as Int           }
              5 -> { p1 as EventDefinition<*>
                     // The definition is not used after the cast; each call returns a new, empty
                     // list head.
                     return LockFreeLinkedListHead()              }
              6 -> { p1 as Int           }
              7 -> { p1 as Int           }
              8 -> { p1 as Int           }
              9 -> { p1 as Int           }
             10 -> { p1 as Int           }
             11 -> { p1 as Int           }

             12 -> {
                      p1 as LogDetail
                      return Json.encodeToString(LogDetail.serializer(), p1)
                   }

             // Tags 13 and 16 give the same result, and so do tags 14 and 15.
             13 -> { return isCookieDateDelimiter(p1 as Char) }
             // Gives true for a non-delimiter character up to U+00FF: 'a' gives true, ' ' false,
             // U+00E9 true and U+0100 false.
             14 -> { return !isCookieDateDelimiter(p1 as Char) && (p1 as Char) <= '\u00ff' }

             15 -> {
                      return !isCookieDateDelimiter(p1 as Char) && (p1 as Char) <= '\u00ff'
                   }
             16 -> {
                      return isCookieDateDelimiter(p1 as Char)
                   }
             17 -> {
                      val result = (p1 as MatchResult)
                      // Takes capture groups 2 and 4; a group that did not take part in the match
                      // becomes an empty string.
                      val description = result.groups[2]?.value ?: ""
                      val value = result.groups[4]?.value ?: ""

                      return description to value
                   }

             18 -> {
                       p1 as Pair<*, *>

                       val second = p1.second as String
                       // Strips the quotes only when both ends have one: ("k", "\"v\"") becomes
                       // ("k", "v"), while ("k", "v\"") is returned as it is.
                       val matchQuotes = second.startsWith("\"") && second.endsWith("\"")

                       return if(matchQuotes) {
                                 p1.first to second.removeSurrounding("\"")
                      } else { p1 }
                   }

             19 -> {
                       p1 as Pair<*, *>

                       val first = p1.first as String
                       val second = p1.second as ContentType
            
                       // Swaps the pair so the ContentType comes first: ("txt", text/plain) gives
                       // (text/plain, "txt").
                       return second to first
                   }

             20 -> {
                       // Parses an "extension,content-type" line; blank lines give null
                       return (p1 as String).trim().takeIf { elementHeader -> elementHeader.isNotEmpty() }?.let { elementHeader ->
                              val index = elementHeader.indexOf(',')
                              // A non-blank line must contain a comma, because without one indexOf
                              // gives -1 and substring throws. For example, ".html,text/html"
                              // splits into ".html" and "text/html".
                              val name = elementHeader.substring(startIndex = 0, endIndex = index)
                              val value = elementHeader.substring(startIndex = index + 1)

                              val andValue = try {
                                                 ContentType.parse(value)
                                              } catch (cause: Throwable) {
                                                 // Any parse failure is rethrown as
                                                 // IllegalArgumentException naming the value, with
                                                 // the original error kept as its cause.
                                                 throw IllegalArgumentException(
                                                       MessageBuilder.concat("Failed to parse ", value),
                                                        cause
                                                       )
                                              }
                              // Keeps the text after the last dot and lowercases only ASCII
                              // letters: "A.Tar.GZ" gives "gz", and "html", which has no dot,
                              // stays "html".
                              name.substringAfterLast(".").toLowerCasePreservingASCIIRules() to andValue
                          }
                  }

             21 -> {
                       p1 as Pair<*, *>

                       val name = p1.first as String
                       val value = p1.second

                       // ("a", "1") gives "a=1", and a null second element gives just the name, so
                       // ("a", null) gives "a".
                       return value?.let { name + "=" + it } ?: name
                   }

             22 -> {
                      return (p1 as String)
                   }

             23 -> {
                       p1 as PcapListViewModel.PcapShowType
                   }

             24 -> {
                       p1 as String
                   }

             25 -> {
                       p1 as Pcap
                   }

             26 -> {
                       p1 as Pcap
                   }
             27 -> {
                       // The last character of the matched text comes back as a String; an empty
                       // match gives an empty string.
                       return (p1 as MatchResult).value.takeLast(1)
                   }
             28 -> {
                       p1 as Int
                   }

              else -> {
                       p1 as FocusState
                   }
        }
        // Only the cast-only branches reach this line, because every other branch returns its own
        // value.
        return Unit
    }
}
