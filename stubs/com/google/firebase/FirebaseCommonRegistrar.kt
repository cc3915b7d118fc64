// Stand-in for Firebase (components and messaging), not served for the JVM: only the members this project calls.
package com.google.firebase

object FirebaseCommonRegistrar {
    /** [value] made safe as a version name: spaces and slashes become underscores. */
    @JvmStatic
    fun safeValue(value: String) = value.replace(' ', '_').replace('/', '_')
}
