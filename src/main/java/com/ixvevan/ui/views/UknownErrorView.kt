/*
 * Displays a fixed unknown-error layout. Every constructor inflates it directly into this
 * LinearLayout, and attributes are ignored.
 */
package com.ixvevan.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ixvevan.R

class UknownErrorView : LinearLayout {
    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initialize()
    }

    private fun initialize() {
        // Attached to this view, so the layout's views become its children.
        LayoutInflater.from(context).inflate(R.layout.view_unknown_error, this, true)
    }
}
