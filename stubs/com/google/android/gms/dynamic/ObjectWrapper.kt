// Stand-in for Google Play services dynamic (object wrapper), not served for the JVM: only the members this project calls.
package com.google.android.gms.dynamic

interface IObjectWrapper

/** Wraps [value] for passing across the services boundary. */
class ObjectWrapper(val value: Any?) : IObjectWrapper
