/*
 * Shows a sync-queue banner that switches between loading, retry-error and no-internet panels or
 * hides itself entirely. Each show method sets viewState first, then makes the view visible with
 * exactly one of the three containers shown. The viewState setter reports each change to a single
 * registered listener. The retry button and progress updates are wired separately: retry clicks go
 * to their own callback, and setLoadingProgress updates text and bar without changing state or
 * visibility.
 */
package com.ixvevan.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvevan.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SyncQueueUpdateView : LinearLayout {
    /**
     * Locale.US keeps the AM/PM marker and digits fixed; hh gives a 12-hour clock, so 14:05
     * becomes "02:05 PM".
     */
    private val errorTimestampFormatter = SimpleDateFormat("M/d/yyyy, hh:mm a", Locale.US)

    enum class State {
        Gone,
        Loading,
        ErrorRetry,
        NoInternet
    }

    /**
     * Starts null, so the first show or hide call always notifies the listener.
     */
    private var viewState: State? = null
        set(value) {
            // Repeating the current state, such as two showLoadingState calls in a row, does not
            // notify again.
            if (value != field) {
                if (value != null) {
                    // The listener runs before the field is updated.
                    viewStateChangedCallback?.invoke(value)
                }

                field = value
            }
        }
    private var viewStateChangedCallback: ((State) -> Unit)? = null

    private var retryClickCallback: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initialize()
    }

    fun showNoInternetState() {
        viewState = State.NoInternet

        visibility = LinearLayout.VISIBLE
        findViewById<ConstraintLayout>(R.id.viewSyncQueueLoadingContainer).visibility =
            LinearLayout.GONE
        findViewById<ConstraintLayout>(R.id.viewSyncQueueRetryContainer).visibility =
            LinearLayout.GONE
        findViewById<ConstraintLayout>(R.id.viewSyncQueueNoInternetContainer).visibility =
            LinearLayout.VISIBLE
    }

    /**
     * The date, when present, is formatted into the retry message; null falls back to the plain
     * title string.
     */
    fun showRetryErrorState(latestPendingActionDate: Date?) {
        viewState = State.ErrorRetry

        visibility = LinearLayout.VISIBLE
        findViewById<ConstraintLayout>(R.id.viewSyncQueueNoInternetContainer).visibility =
            LinearLayout.GONE
        findViewById<ConstraintLayout>(R.id.viewSyncQueueLoadingContainer).visibility =
            LinearLayout.GONE

        findViewById<ConstraintLayout>(R.id.viewSyncQueueRetryContainer).visibility =
            LinearLayout.VISIBLE
        val textView = findViewById<TextView>(R.id.viewSyncQueueRetryErrorTextView)

        if (latestPendingActionDate != null) {
            textView.text = context.getString(
                R.string.view_sync_queue_retry_title_format,
                errorTimestampFormatter.format(latestPendingActionDate)
            )
        } else {
            textView.text = context.getString(R.string.view_sync_queue_retry_title)
        }
    }

    fun setOnViewStateChangedListener(callback: (State) -> Unit) {
        viewStateChangedCallback = callback
    }

    fun setOnErrorRetryClickListener(callback: () -> Unit) {
        retryClickCallback = callback
    }

    /**
     * toInt truncates toward zero, so 42.9 shows and sets 42; the percent sign is passed as a
     * format argument, not embedded in the string.
     */
    fun setLoadingProgress(progress: Double) {
        val progressInt = progress.toInt()
        findViewById<TextView>(R.id.viewSyncQueueLoadingTextView).text =
            context.getString(R.string.view_sync_queue_progress_label, progressInt, "%")
        findViewById<ProgressBar>(R.id.viewSyncQueueLoadingProgressBar).progress = progressInt
    }

    fun showLoadingState() {
        viewState = State.Loading
        visibility = LinearLayout.VISIBLE
        findViewById<ConstraintLayout>(R.id.viewSyncQueueRetryContainer).visibility =
            LinearLayout.GONE
        findViewById<ConstraintLayout>(R.id.viewSyncQueueNoInternetContainer).visibility =
            LinearLayout.GONE
        findViewById<ConstraintLayout>(R.id.viewSyncQueueLoadingContainer).visibility =
            LinearLayout.VISIBLE
    }

    /**
     * Only the outer visibility changes; the inner containers keep whatever was shown last until
     * the next show call resets them.
     */
    fun hide() {
        viewState = State.Gone
        visibility = LinearLayout.GONE
    }

    private fun initialize() {
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // is why findViewById on this works throughout the class.
        LayoutInflater.from(context).inflate(R.layout.view_sync_queue_update, this, true)
        findViewById<Button>(R.id.viewSyncQueueRetryBtn)
            .setOnClickListener {
                retryClickCallback?.invoke()
            }
    }
}
