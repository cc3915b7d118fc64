// Stand-in for AndroidX Fragment (strict mode violation), not served for the JVM: only the members this project calls.
package androidx.fragment.app.strictmode

import androidx.fragment.app.Fragment

/** A fragment misuse found by strict mode. */
open class Violation(val fragment: Fragment, message: String?) : RuntimeException(message)
