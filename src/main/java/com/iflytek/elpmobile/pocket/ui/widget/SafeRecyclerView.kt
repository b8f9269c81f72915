/*
 * A RecyclerView subclass with no added behaviour; JvmOverloads generates the one-, two- and
 * three-argument constructors used for XML inflation.
 */
package com.iflytek.elpmobile.pocket.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class SafeRecyclerView@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
}
