// Stand-in for Firebase (components and messaging), not served for the JVM: only the members this project calls.
package com.google.firebase.platforminfo

object LibraryVersionComponent {
    /** Reads a version string from an [instance], such as a Context. */
    fun interface VersionExtractor<T> {
        fun extract(instance: T): String
    }
}
