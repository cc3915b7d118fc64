// Stand-in for Firebase (components and messaging), not served for the JVM: only the members this project calls.
package com.google.firebase.components

/** A component: the value [factory] makes for [type]. */
class Component<T>(val type: Class<T>, val factory: () -> T)

/** A library's list of components. */
interface ComponentRegistrar {
    val components: List<Component<*>>
}

fun interface ComponentRegistrarProcessor {
    fun processRegistrar(registrar: ComponentRegistrar): List<Component<*>>
}
