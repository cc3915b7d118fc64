// Stand-in for Material components (views and shapes), not served for the JVM: only the members this project calls.
package com.google.android.material.textfield

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.widget.LinearLayout

/** A text field's frame, showing an error text. */
open class TextInputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var error: CharSequence? = null

    fun setError(error: CharSequence?) { this.error = error }

    fun getError() = error

    /** Counts the characters of the field's text. */
    fun interface LengthCounter {
        fun countLength(text: Editable?): Int
    }
}
