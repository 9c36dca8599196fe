/*
 * Shows payout earnings grouped by calendar day, one row per day, plus an optional last row that
 * is either an end-of-list footer or a loading spinner. Incoming earnings are bucketed by
 * toSortedMap into a newest-first TreeMap keyed by formatted day strings. A row's position is its
 * index in that map's iteration order, and the footer takes the index just after the last day.
 * setEarningPayments diffs the old and new maps with DiffUtil before swapping the contents, while
 * footerType changes post their own notifications. A row click passes that day's earnings to the
 * Callback.
 */
package com.ixvevan.ui.earninglist.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixvevan.R
import com.ixvevan.extensionskt.isThisYear
import com.ixvevan.extensionskt.isToday
import com.ixvevan.gson.payouts.earnings.PayoutEarning
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TreeMap

class EarningListAdapter(
    private val context: Context,
    private val callback: Callback,
    private val inflater: LayoutInflater = LayoutInflater.from(context)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_EARNING = 100
        private const val VIEW_TYPE_FOOTER = 200
        private const val VIEW_TYPE_BOTTOM_LOADER = 300
    }

    private var earningListRecyclerView: RecyclerView ? = null
    /**
     * Used for days in the current year (month and day only); days in other years use
     * keyDateFormatter, which adds the year.
     */
    private val dateFormatter = SimpleDateFormat(
        "MMM d", Locale.US
    )
    private val currencyFormatter = NumberFormat.getCurrencyInstance(Locale.US)

    /**
     * The field is assigned before notifying, so itemCount already reflects the new state. With 5
     * days, going from None to Loading inserts at 5, Loading to EndOfList changes index 5, and
     * going back to None removes index 5.
     */
    internal var footerType = FooterType.None
        set(value) {
            // Setting the same type again posts no notification and does not scroll.
            if (field === value) { return }
            val originalState = field
            field = value
            if (field != FooterType.None) {
                if (originalState == FooterType.None) {
                    notifyItemInserted(itemCount - 1)
                    smoothlyScrollToBottom()
                } else {
                    notifyItemChanged(itemCount - 1)
                }
            } else {
                // The footer sat right after the last earning row
                notifyItemRemoved(itemCount)
            }
        }

    /**
     * Backing data for the earning rows: each key is a day string, each value holds that day's
     * earnings, and iteration runs from the newest day to the oldest.
     */
    private val earningsHashMap = EarningsDiffUtilCallback.toSortedMap(listOf())

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.earningListRecyclerView = recyclerView
    }

    private fun smoothlyScrollToBottom() {
        earningListRecyclerView?.let {
            // The scroll is posted so it runs after the current insertion notification has been
            // handled, and itemCount is read at that later time.
            it.post {
                earningListRecyclerView?.smoothScrollToPosition(itemCount - 1)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        var viewType = VIEW_TYPE_EARNING
        // Only the last position can be a footer; when footerType is None, the last position is an
        // ordinary earning row.
        if (position == itemCount - 1) {
            when (footerType) {
                FooterType.EndOfList -> {
                    viewType = VIEW_TYPE_FOOTER
                }
                FooterType.Loading -> {
                    viewType = VIEW_TYPE_BOTTOM_LOADER
                }
                else -> {}
            }
        }
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_EARNING -> EarningViewHolder(
                inflater.inflate(
                    R.layout.view_holder_earning_list_item, parent, false
                )
            )
            VIEW_TYPE_FOOTER -> FooterViewHolder(
                inflater.inflate(
                    R.layout.view_holder_earning_footer_item, parent, false
                )
            )
            VIEW_TYPE_BOTTOM_LOADER -> BottomLoaderViewHolder(
                inflater.inflate(
                    R.layout.view_holder_earning_bottom_loader_item, parent, false
                )
            )
            else -> throw RuntimeException("Unknown view type!")
        }
    }

    override fun getItemCount(): Int {
        // One row per distinct day, plus one when a footer is shown.
        return earningsHashMap.keys.size + if (footerType != FooterType.None) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EarningViewHolder -> onBindEarningViewHolder(holder, position)
            is FooterViewHolder -> Unit
            is BottomLoaderViewHolder -> Unit
        }
    }

    private fun onBindEarningViewHolder(holder: EarningViewHolder, position: Int) {
        // Converts the whole map to a list on every bind to index by position.
        val currentEntry = earningsHashMap.toList()[position]
        // Keys are produced by the same formatter, so parsing is expected to succeed; a null
        // result throws instead of showing a blank date.
        val date = EarningsDiffUtilCallback.keyDateFormatter.parse(currentEntry.first) ?:
            throw RuntimeException("Key date cannot be null!")
        // The result is "Today, " plus month and day for today, month and day alone for other days
        // this year, and the full key form with the year otherwise.
        holder.dateTextView.text = if (date.isThisYear()) {
            if (date.isToday()) {
                "Today, ${dateFormatter.format(date)}"
            } else {
                dateFormatter.format(date)
            }
        } else {
            "${EarningsDiffUtilCallback.keyDateFormatter.format(date)}"
        }
        // The day's total is the sum of every earning amount converted to Double.
        val amount = currentEntry.second.map { it.amount.toDouble() }.sum()
        holder.earningAmountTextView.text = currencyFormatter.format(amount)
        holder.statusImageView.setImageResource(
            if (currentEntry.second.all { !it.isPendingOrInReview() }) {
                R.drawable.ic_paid_icon
            } else {
                R.drawable.ic_pending_icon
            }
        )

        // The list is looked up again on click, at the row's current position.
        holder.itemView.setOnClickListener {
            // adapterPosition can be out of range once the row is being removed; getOrNull then
            // yields null and the click is ignored.
            val list = earningsHashMap.toList().getOrNull(holder.adapterPosition)?.second ?: return@setOnClickListener
            callback.onPayoutEarningRowClicked(list)
        }
    }

    internal fun getLastAvailableDateEntry(): Date ? {
        // Because keys are sorted newest first, the last entry is the oldest day; the result is
        // null when there are no earnings.
        return earningsHashMap.lastEntry() ?.let { lastEntry: MutableMap.MutableEntry<String, List<PayoutEarning>> ->
            EarningsDiffUtilCallback.keyDateFormatter.parse(lastEntry.key)
        }
    }

   /**
    * Returns the new list's days that are not current keys. Set minus keeps the new map's
    * newest-first order, so the subMap spans inclusively from the newest to the oldest such day.
    * An empty map means no new days.
    */
   fun getEarningsDifference(newEarningsList: List<PayoutEarning>): Map<String, List<PayoutEarning>> {
        val newEarningsHashMap = EarningsDiffUtilCallback.toSortedMap(newEarningsList)
        val newKeys = newEarningsHashMap.keys
        val oldKeys = earningsHashMap.keys
        val differences =  newKeys.minus(oldKeys)
        if (differences.isNotEmpty()) {
            return newEarningsHashMap.subMap(
                differences.first(),
                true,
                differences.last(),
                true
            )
        } else {
            return mapOf()
        }
    }

    fun setEarningPayments(list: List<PayoutEarning>) {
        // The diff is computed against the old map before it is cleared. The changes are
        // dispatched only after the map holds the new data, so rebinding reads the new contents.
        // The footer is not part of the diff.
        val newEarningsHashMap = EarningsDiffUtilCallback.toSortedMap(list)
        val diffCallback = EarningsDiffUtilCallback(earningsHashMap, newEarningsHashMap)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        earningsHashMap.clear()
        earningsHashMap.putAll(newEarningsHashMap)
        diffResult.dispatchUpdatesTo(this)
    }

    class EarningViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dateTextView: TextView = view.findViewById(R.id.viewHolderEarningItemDateTextView)
        val statusImageView: ImageView = view.findViewById(R.id.viewHolderEarningItemStatusImageView)
        val earningAmountTextView: TextView = view.findViewById(R.id.viewHolderEarningItemEarningTextView)
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class BottomLoaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    enum class FooterType {
        None,
        Loading,
        EndOfList
    }

    interface Callback {
        fun onPayoutEarningRowClicked(payoutEarning: List<PayoutEarning>)
    }

    private class EarningsDiffUtilCallback(
        private val oldMap: Map<String, List<PayoutEarning>>,
        private val newMap: Map<String, List<PayoutEarning>>
    ) : DiffUtil.Callback() {

        /**
         * Both sizes count day keys only, leaving out any footer row.
         */
        override fun getOldListSize(): Int {
            return oldMap.size
        }

        override fun getNewListSize(): Int {
            return newMap.size
        }

        /**
         * Gives -1.0 when the position is past the end of the map.
         */
        fun getEarnings(position: Int, map: Map<String, List<PayoutEarning>>) =
            map.toList().getOrNull(position)?.second?.map {
                it.amount.toDouble()
            } ?.sum() ?: -1.0

        /**
         * Rows are matched by their date key; a row is redrawn when its day's total or paid status changed.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldMap.keys.elementAtOrNull(oldItemPosition) == newMap.keys.elementAtOrNull(newItemPosition)

        /**
         * Totals are compared as exact Double values, and a change in paid status alone also
         * counts as changed content.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            getEarnings(oldItemPosition, oldMap) == getEarnings(newItemPosition, newMap) &&
                isAllPaid(oldItemPosition, oldMap) == isAllPaid(newItemPosition, newMap)

        /**
         * Null when the position is missing, so two missing positions compare as equal.
         */
        private fun isAllPaid(position: Int, map: Map<String, List<PayoutEarning>>) =
            map.toList().getOrNull(position)?.second?.all { !it.isPendingOrInReview() }

        companion object {
            /**
             * Defines the day-key format, which the adapter shares for parsing keys and for
             * showing dates from other years.
             */
            internal val keyDateFormatter = SimpleDateFormat("MMM d, yyyy", Locale.US)

            fun toSortedMap(list: List<PayoutEarning>): TreeMap<String, List<PayoutEarning>> {
                // Orders the date keys newest first
                val map = TreeMap<String, List<PayoutEarning>>(
                    Comparator<String> { s1: String, s2: String ->
                        val diff =
                            (keyDateFormatter.parse(s1)?.time ?: 0) - ((keyDateFormatter.parse(s2)?.time ?: 0))
                        // A positive diff means s1 is the later day, which sorts it first and
                        // gives newest-first order. A key that fails to parse is treated as time
                        // 0. Equal days compare as 0, so they share one entry.
                        if (diff > 0) {
                            -1
                        } else if (diff < 0) {
                            1
                        } else {
                            0
                        }
                    }
                )
                // Each earning's earned date is formatted down to the day, so earnings at
                // different times on the same day land under one key.
                list.forEach { earning ->
                    val date = keyDateFormatter.format(earning.getEarnedDate())
                    if (map.containsKey(date)) {
                        // Builds a new list that copies the existing entries and adds the earning,
                        // instead of changing the stored list.
                        val currentList = map[date] ?: listOf()
                        val newList = mutableListOf<PayoutEarning>()
                        newList.addAll(currentList)
                        newList.add(earning)
                        map[date] = newList
                    } else {
                        val newList = mutableListOf<PayoutEarning>()
                        newList.add(earning)
                        map[date] = newList
                    }
                }
                return map
            }
        }
    }
}
