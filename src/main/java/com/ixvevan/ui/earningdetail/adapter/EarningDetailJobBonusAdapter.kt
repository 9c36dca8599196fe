/*
 * Shows a payout's earnings as one RecyclerView list: job earnings first, one row each, then bonus
 * earnings merged into one row per category and status pair. The row type comes from the position
 * alone: positions below the job count are job rows, and later positions index the bonus groups
 * after subtracting that count. Both lists are built once at construction, so later changes to the
 * passed list are not shown. A tap on the status chip of either row type goes to the Callback.
 */
package com.ixvevan.ui.earningdetail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvevan.R
import com.ixvevan.gson.payouts.earnings.PayoutEarning

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale

class EarningDetailJobBonusAdapter(
    private val context: Context,
    private val callback: Callback,
    payoutEarnings: List<PayoutEarning>,
    private val inflater: LayoutInflater = LayoutInflater.from(context)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only earnings with a non-null job become job rows; an earning with both a job and a bonus
     * would appear in both lists.
     */
    private val jobEarnings = filterJobEarnings(payoutEarnings)
    /**
     * Holds (category, status) keys paired with their payouts, so two bonuses differing only in
     * status get separate rows.
     */
    private val bonusEarnings = filterBonusEarnings(payoutEarnings)
    /**
     * Fixed to US formatting, so 7.5 renders as "$7.50" whatever the device locale.
     */
    private val currencyFormatter = NumberFormat.getCurrencyInstance(Locale.US)
    /**
     * Twelve-hour time only, with no date, e.g. "03:07 PM".
     */
    private val timeDateFormatter = SimpleDateFormat("hh:mm a", Locale.US)

    override fun getItemViewType(position: Int): Int {
        return when {
            position < jobEarnings.size -> VIEW_TYPE_JOB
            position < jobEarnings.size -> throw RuntimeException("Unknown ViewType")
            else -> VIEW_TYPE_BONUS
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_JOB -> {
                val view = inflater.inflate(R.layout.view_holder_earning_detail_job_item, parent, false)
                JobViewHolder(view)
            }
            VIEW_TYPE_BONUS -> {
                val view = inflater.inflate(R.layout.view_holder_earning_detail_bonus_item, parent, false)
                BonusViewHolder(view)
            }
            else -> throw RuntimeException("Unknown ViewType")
        }
    }

    /**
     * Must equal the job count plus the bonus group count, matching the position split used by
     * getItemViewType and onBindBonusViewHolder.
     */
    override fun getItemCount() = jobEarnings.size + bonusEarnings.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is JobViewHolder -> onBindJobViewHolder(holder, position)
            is BonusViewHolder -> onBindBonusViewHolder(holder, position)
        }
    }

    private fun onBindBonusViewHolder(holder: BonusViewHolder, position: Int) {
        // Offsets past the job rows; with 3 jobs, position 4 reads bonus group 1.
        val bonusPair = bonusEarnings[position - jobEarnings.size]
        val bonusPayouts = bonusPair.second
        // A groupBy group always holds at least one payout, so first() cannot throw here, and
        // category and status are the same for every payout in the group.
        val bonusPayout = bonusPayouts.first()
        // The plural form follows the group size; any category not listed here gets an empty
        // title.
        val bonusTitleText = when (bonusPayout.category) {
            "referral" -> context.resources.getQuantityString(R.plurals.category_referral, bonusPayouts.size)
            "miscellaneous_credit" -> context.resources.getQuantityString(R.plurals.category_misc_credit, bonusPayouts.size)
            "promotion" -> context.resources.getQuantityString(R.plurals.category_promotion, bonusPayouts.size)
            else -> ""
        }

        holder.titleTextView.text = bonusTitleText
        // Missing totals count as zero, so amounts of 5.0, null and 2.5 show "$7.50".
        holder.amountTextView.text = currencyFormatter.format(
            bonusPayouts.sumByDouble { it.bonus?.totalAmount ?: 0.0 }
        )
        holder.chipImageView.setImageResource(
            if (bonusPayout.isPendingOrInReview()) {
                R.drawable.ic_pending_chip
            } else {
                R.drawable.ic_paid_chip
            }
        )
        holder.chipImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                callback.onShowChipDisclaimer()
            }
        })
    }

    private fun onBindJobViewHolder(holder: JobViewHolder, position: Int) {
        val jobPayout = jobEarnings[position]
        val job = jobPayout.job
        // The filter already guarantees a job; this check gives a smart cast on the property.
        if (job != null) {
            holder.titleTextView.text = job.brandName
            holder.amountTextView.text = currencyFormatter.format(jobPayout.amount.toDouble())
            holder.estimateTextView.visibility = if (jobPayout.isEstimated()) View.VISIBLE else View.GONE

            // Yields e.g. "Main (North)", or the banner name plus a trailing space when no
            // identity exists.
            holder.subtitleTextView.text = "${job.bannerName} ${job.storeLocation?.primarySelfIdentity?.let { "($it)" } ?: ""}"
            // Empty text when the job has no start date.
            holder.earnedAtTextView.text = job.dateStarted?.let { timeDateFormatter.format(it) } ?: ""
            holder.referenceTextView.text = context.getString(R.string.reference_number, job.jyverJobId)
            holder.chipImageView.setImageResource(
                if (jobPayout.isPendingOrInReview()) {
                    R.drawable.ic_pending_chip
                } else {
                    R.drawable.ic_paid_chip
                }
            )
            holder.chipImageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    callback.onShowChipDisclaimer()
                }
            })
        }
    }

    private fun filterBonusEarnings(payoutEarnings: List<PayoutEarning>) =
        payoutEarnings.filter {
            it.bonus != null
        }.groupBy {
            // groupBy keeps the order in which each key first appears, so bonus rows follow the
            // input order.
            it.category to it.status
        }.toList()

    private fun filterJobEarnings(payoutEarnings: List<PayoutEarning>) =
        payoutEarnings.filter {
            it.job != null
        }

    /**
     * Implemented by the host to explain what the pending and paid chips mean.
     */
    interface Callback {
        fun onShowChipDisclaimer()
    }

    /**
     * Looks up each child view once at creation, so binding does no findViewById calls.
     */
    class JobViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleTextView: TextView = view.findViewById(R.id.viewHolderEarningDetailJobTitleTextView)
        val amountTextView: TextView = view.findViewById(R.id.viewHolderEarningDetailTotalAmountTextView)
        val estimateTextView: TextView = view.findViewById(R.id.viewHolderEarningDetailsEstimateTextView)
        val subtitleTextView: TextView = view.findViewById(R.id.viewHolderEarningDetailStoreSubtitleTextView)
        val earnedAtTextView: TextView = view.findViewById(R.id.viewHolderEarningDetailJobFinishTextView)
        val referenceTextView: TextView = view.findViewById(R.id.viewHolderEarningDetailJobReferenceTextView)
        val chipImageView: ImageView = view.findViewById(R.id.viewHolderEarningDetailChipImageView)
    }

    class BonusViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleTextView: TextView = view.findViewById(R.id.viewHolderEarningDetailBonusTitleTextView)
        val amountTextView: TextView = view.findViewById(R.id.viewHolderEarningDetailBonusTotalAmountTextView)
        val chipImageView: ImageView = view.findViewById(R.id.viewHolderEarningDetailBonusChipImageView)
    }

    companion object {
        /**
         * Any distinct values work, as long as getItemViewType and onCreateViewHolder use the same
         * ones.
         */
        private const val VIEW_TYPE_JOB = 100
        private const val VIEW_TYPE_BONUS = 200
    }
}
