/*
 * Wraps a button and a progress bar that switch between disabled, default and loading looks.
 * Optional XML attributes supply the initial state and the label. initialize inflates the layout,
 * reads both attributes and applies the matching state. The state setters toggle visibility
 * between the two children, and the label is held in buttonText so that each state reapplies it.
 */
package com.ixvevan.ui.views.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.getIntOrThrow
import androidx.core.content.res.getStringOrThrow
import com.ixvevan.R

class SimpleLoadingButton : FrameLayout {

    companion object {
        /**
         * Compared against the integer attribute at index 0; any other value leaves the button as
         * inflated.
         */
        private const val STATE_DISABLED = 100
        private const val STATE_DEFAULT = 101
        private const val STATE_LOADING = 102
    }

    /**
     * Set only from the XML attribute or setText; setDisabledState and setDefaultState read it, so
     * it must be set before either runs or an exception is thrown.
     */
    private lateinit var buttonText: String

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
        LayoutInflater.from(context).inflate(R.layout.view_simple_loading_button, this, true)

        attrs?.let {
            val localAttrs = context.obtainStyledAttributes(it, R.styleable.SimpleLoadingButton)
            try {
                // Both attributes are required when attrs is present: a missing one throws, and
                // finally still recycles the array.
                val initialState = localAttrs.getIntOrThrow(0)
                // Assigned before the state is applied because the disabled and default setters
                // read it.
                buttonText = localAttrs.getStringOrThrow(1)
                when (initialState) {
                    STATE_DISABLED -> setDisabledState()
                    STATE_DEFAULT -> setDefaultState()
                    STATE_LOADING -> setLoadingState()
                }
            } finally {
                localAttrs.recycle()
            }
        }
    }

    /**
     * Redirected to the inner button, so clicks on the padding around it do not trigger the
     * listener.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        findViewById<Button>(R.id.viewSimpleButton).setOnClickListener(l)
    }

    /**
     * Label and enabled flag are left as they are, so returning to a visible state reapplies them.
     */
    fun setLoadingState() {
        findViewById<Button>(R.id.viewSimpleButton).visibility = View.GONE
        findViewById<ProgressBar>(R.id.viewSimpleButtonProgressBar).visibility = View.VISIBLE
    }

    fun setDisabledState() {
        findViewById<Button>(R.id.viewSimpleButton).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.viewSimpleButtonProgressBar).visibility = View.GONE
        findViewById<Button>(R.id.viewSimpleButton).isEnabled = false
        findViewById<Button>(R.id.viewSimpleButton).text = buttonText
        findViewById<Button>(R.id.viewSimpleButton).setTextColor(ContextCompat.getColor(context, R.color.white))
        findViewById<Button>(R.id.viewSimpleButton).setBackgroundResource(R.drawable.rounded_button_gray)
    }

    fun setDefaultState() {
        findViewById<Button>(R.id.viewSimpleButton).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.viewSimpleButtonProgressBar).visibility = View.GONE
        findViewById<Button>(R.id.viewSimpleButton).text = buttonText
        findViewById<Button>(R.id.viewSimpleButton).isEnabled = true
        findViewById<Button>(R.id.viewSimpleButton).setTextColor(ContextCompat.getColor(context, R.color.white))
        findViewById<Button>(R.id.viewSimpleButton).setBackgroundResource(R.drawable.rounded_button)
    }

    /**
     * Updates only the text; the current state, colors and visibility are kept.
     */
    fun setText(@StringRes stringRes: Int) {
        buttonText = context.getString(stringRes)
        findViewById<Button>(R.id.viewSimpleButton).text = buttonText
    }
}
