/*
 * Provides an empty-earnings placeholder whose title and subtitle can be replaced from XML
 * attributes and whose button forwards clicks to a callback. Every constructor funnels into
 * initialize, which inflates the layout, applies any attribute text and wires the button once. The
 * callback is read at click time, so it can be registered at any point after construction.
 */
package com.ixvevan.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvevan.R

class EmptyEarningsView : LinearLayout {
    /**
     * Null until setOnFindJyvesClickListener runs, so clicks before that do nothing.
     */
    private var callback: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        initialize(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initialize(attrs)
    }

    private fun initialize(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.view_empty_earnings, this, true)

        attrs?.let {
            val localAttrs = context.obtainStyledAttributes(it, R.styleable.EmptyEarningsView)
            // Indexes 0 and 1 are positions in the EmptyEarningsView styleable; -1 marks an
            // attribute that was not set, and the layout's own text then stays.
            val titleRes = localAttrs.getResourceId(0, -1)
            val subtitleRes = localAttrs.getResourceId(1, -1)
            // Recycled before the ids are used, which is safe because the ids were already copied
            // into locals.
            localAttrs.recycle()

            if (titleRes != -1) {
                findViewById<TextView>(R.id.viewEmptyEarningsTitle).setText(titleRes)
            }

            if (subtitleRes != -1) {
                findViewById<TextView>(R.id.viewEmptyEarningsSubtitle).setText(subtitleRes)
            }
        }

        // The lambda reads the field on each click instead of capturing a callback, so later calls
        // to the setter take effect without rewiring.
        findViewById<Button>(R.id.viewEmptyEarningsFindJyvesBtn)
            .setOnClickListener {
                callback?.invoke()
            }
    }

    /**
     * Each call replaces the previous callback; only one is kept.
     */
    fun setOnFindJyvesClickListener(callback: () -> Unit) {
        this.callback = callback
    }
}
