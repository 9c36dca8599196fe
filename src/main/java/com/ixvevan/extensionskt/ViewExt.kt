package com.ixvevan.extensionskt

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * We are checking if a list item is visible
 */
fun LinearLayoutManager.isPositionVisible(newPosition: Int): Boolean {
    // Items only partly on screen also count as visible, since these return any item with part of
    // it showing.
    val first = findFirstVisibleItemPosition()
    val last = findLastVisibleItemPosition()
    return first <= newPosition && last >= newPosition
}

/**
 * Scroll listener that helps to do something after RecyclerView scrolling is finished
 */
fun RecyclerView.nextTimeItIsDoneScrolling(callback: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        private var hasScrolled: Boolean = false

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when {
                // Any non-idle state marks that a scroll began, so an idle event before scrolling
                // starts doesn't fire the callback.
                newState != RecyclerView.SCROLL_STATE_IDLE -> {
                    hasScrolled = true
                }
                hasScrolled -> {
                    callback()
                    // Removed right after firing so the callback runs at most once.
                    removeOnScrollListener(this)
                }
            }
        }
    })
}

/**
 * Appends "--" to the trimmed text and places the drawable as an image span near the end
 */
fun TextView.setImageSpanAtTheEnd(context: Context, @DrawableRes drawableRes: Int) {
    val drawable = ContextCompat.getDrawable(context, drawableRes) ?: throw java.lang.RuntimeException("Drawable not found!")
    // Sized to its intrinsic bounds; a drawable without bounds draws at zero size.
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

    val white = ContextCompat.getColor(context, android.R.color.white)
    val trimmedLength = this.text.trim().length
    val setAfter = this.text.trim().toString() + "--"
    val newString = SpannableString(setAfter)
    // For "Pay" (length 3) the string is "Pay--"; the image replaces index 4, the second '-'.
    newString.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), trimmedLength + 1, trimmedLength + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
    // Colours the character just before the image, the first '-', white.
    newString.setSpan(ForegroundColorSpan(white), trimmedLength, trimmedLength + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
    this.text = newString
}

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
