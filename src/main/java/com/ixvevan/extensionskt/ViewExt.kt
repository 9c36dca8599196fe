package com.ixvevan.extensionskt

import android.content.Context
import android.widget.TextView

/**
 * Companion wrapper that delegates to the TextView.setImageSpanAtTheEnd extension.
 */
class ViewExt {
    companion object {
        fun setImageSpanAtTheEnd(context: Context, textView: TextView, drawableRes: Int) {
            textView.setImageSpanAtTheEnd(context, drawableRes)
        }
    }
}
