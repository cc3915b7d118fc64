// Stand-in for Material components (views and shapes), not served for the JVM: only the members this project calls.
package com.google.android.material.textview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

open class MaterialTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs)
