/*
 * Position 0 is always a header and the transactions follow it. At most one footer row is counted
 * when either footer flag is set, and the loading footer wins the view type if both are. The
 * scheme, balance, threshold and animation setters store a value and rebind only the header,
 * addAll appends a page, and the footer methods insert or remove the last row. Header and
 * transaction rows share one booking detail layout and the format helper, which shows cash schemes
 * as money and others as points. Header and retry taps go to the RewardRecyclerListener.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.animation.ValueAnimator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.BookingDetailBinding
import com.ralvirex.premiumapp3.feed.GetLoyaltyTransactions
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.DateUtility
import com.ralvirex.premiumapp3.utils.FormatUtility
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.bookingDateFormat
import com.mikepenz.iconics.utils.colorInt

/**
 * The rewards screen's list: a header with the reward balance, then the transactions page by page.
 * The header is the success one once the reward balance reaches the threshold, and otherwise says
 * how much is still needed. While a page loads the list ends with a loading footer, and after a
 * failed page with a retry footer.
 */
class LoyaltyCardTransactionsRecyclerAdapter(private val listener: RewardRecyclerListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Pages accumulate here in arrival order; nothing in this class removes from it.
     */
    private val transactions = mutableListOf<GetLoyaltyTransactions.Transaction>()
    private var isCashScheme = false
    private var balance = 0.0
    private var rewardBalance = 0.0
    private var threshold = 0.0
    private var rewardPerUnit = 0.0
    /**
     * Consumed by the next header bind, which resets it, so the count-up plays only once per
     * request.
     */
    private var playAnimation = false
    private var isRetryFooterAdded = false

    /**
     * Readable from outside; only addLoadingFooter and removeLoadingFooter change it.
     */
    var isLoadingFooterAdded = false
        private set

    /**
     * Each header setter stores its value and calls notifyItemChanged(0), so only row 0 is
     * rebound. For example, switching to cash redraws the header amount as money.
     */
    fun setSchemeType(isCashScheme: Boolean) {
        this.isCashScheme = isCashScheme
        notifyItemChanged(0)
    }

    fun setBalance(balance: Double) {
        this.balance = balance
        notifyItemChanged(0)
    }

    fun setRewardBalance(rewardBalance: Double) {
        this.rewardBalance = rewardBalance
        notifyItemChanged(0)
    }

    fun setThreshold(threshold: Double) {
        this.threshold = threshold
        notifyItemChanged(0)
    }

    fun setRewardPerUnit(rewardPerUnit: Double) {
        this.rewardPerUnit = rewardPerUnit
    }

    fun setPlayAnimation(playAnimation: Boolean) {
        this.playAnimation = playAnimation
        notifyItemChanged(0)
    }

    fun addAll(newTransactions: List<GetLoyaltyTransactions.Transaction>) {
        // Adapter position of the first new row, one past the header. For example, with 10
        // transactions already loaded, the new page starts at position 11.
        val start = transactions.size + HEADER_COUNT
        transactions.addAll(newTransactions)
        // On the first page (start equals HEADER_COUNT) everything is redrawn; later pages are
        // announced as an inserted range.
        if (start == HEADER_COUNT) notifyDataSetChanged() else notifyItemRangeInserted(start, newTransactions.size)
    }

    fun addLoadingFooter() {
        if (isLoadingFooterAdded) return
        isLoadingFooterAdded = true
        // The flag is set first, so itemCount - 1 is already the new footer's position. With 5
        // transactions that is 6.
        notifyItemInserted(itemCount - 1)
    }

    fun removeLoadingFooter() {
        if (!isLoadingFooterAdded) return
        isLoadingFooterAdded = false
        // After the flag is cleared, itemCount equals the old last index, which is where the
        // footer was. With 5 transactions the footer was at 6, and itemCount is now 6.
        notifyItemRemoved(itemCount)
    }

    fun addRetryFooter() {
        if (isRetryFooterAdded) return
        isRetryFooterAdded = true
        notifyItemInserted(itemCount - 1)
    }

    fun removeRetryFooter() {
        if (!isRetryFooterAdded) return
        isRetryFooterAdded = false
        notifyItemRemoved(itemCount)
    }

    private fun format(value: Double) = format(isCashScheme, value)

    /**
     * One header, then the transactions, plus one footer row if either flag is set. For example, 5
     * transactions while loading gives 7 rows.
     */
    override fun getItemCount() = HEADER_COUNT + transactions.size + (if (isLoadingFooterAdded || isRetryFooterAdded) 1 else 0)

    override fun getItemViewType(position: Int) = when {
        // The success header is used once the reward balance reaches the threshold. With both
        // still at their defaults of 0, the success header is chosen.
        position == 0 -> if (rewardBalance >= threshold) TYPE_SUCCESS_HEADER else TYPE_THRESHOLD_HEADER
        // Positions after the header map to transactions[position - 1]; anything past them is the
        // footer.
        position - HEADER_COUNT < transactions.size -> TYPE_TRANSACTION
        isLoadingFooterAdded -> TYPE_LOADING
        else -> TYPE_RETRY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return when (viewType) {
            // The loading footer is a centred spinner with nothing to bind, so onBindViewHolder
            // skips it.
            TYPE_LOADING -> object : RecyclerView.ViewHolder(footer(ProgressBar(context))) {}
            TYPE_RETRY -> RetryViewHolder(this, Button(context).apply { setText(R.string.try_again) })
            else -> {
                val binding = BookingDetailBinding.inflate(LayoutInflater.from(context), parent, false)
                when (viewType) {
                    TYPE_SUCCESS_HEADER -> SuccessHeaderViewHolder(this@LoyaltyCardTransactionsRecyclerAdapter, binding)
                    TYPE_THRESHOLD_HEADER -> ThresholdHeaderViewHolder(this@LoyaltyCardTransactionsRecyclerAdapter, binding)
                    else -> TransactionViewHolder(binding)
                }
            }
        }
    }

    /**
     * Wraps a view in a full-width row and centres it; both footers are built this way.
     */
    private fun footer(view: View) = FrameLayout(view.context).apply {
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SuccessHeaderViewHolder -> holder.bind()
            is ThresholdHeaderViewHolder -> holder.bind()
            is TransactionViewHolder -> holder.bind(transactions[position - HEADER_COUNT])
            is RetryViewHolder -> holder.bind()
        }
    }

    private fun BookingDetailBinding.showBalance(description: CharSequence) {
        icon.icon?.apply {
            icon = RalvirexIcons.Icon.aci_gift
            colorInt = SettingsController.loyaltyColour
        }
        text.text = description
        bookingDetailLabel.visibility = View.VISIBLE
        bookingDetailLabel.text = format(rewardBalance)
        // The flag is cleared before animating, so later rebinds of the header just show the final
        // value. The label then counts up from 0 to the reward balance over
        // BALANCE_ANIMATION_DURATION, formatting every frame in the scheme's unit.
        if (playAnimation) {
            playAnimation = false
            ValueAnimator.ofFloat(0f, rewardBalance.toFloat()).apply {
                duration = BALANCE_ANIMATION_DURATION
                addUpdateListener { bookingDetailLabel.text = format((it.animatedValue as Float).toDouble()) }
            }.start()
        }
        root.setOnClickListener { listener.onShowInfoClick() }
    }

    class SuccessHeaderViewHolder(private val adapter: LoyaltyCardTransactionsRecyclerAdapter, private val binding: BookingDetailBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() = with(adapter) { binding.showBalance(binding.root.context.getText(R.string.rewards_title)) }

        companion object {
            @JvmStatic fun onHeaderClick(adapter: LoyaltyCardTransactionsRecyclerAdapter, view: View) = adapter.listener.onShowInfoClick()
        }
    }

    class ThresholdHeaderViewHolder(private val adapter: LoyaltyCardTransactionsRecyclerAdapter, private val binding: BookingDetailBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The threshold header puts the threshold, formatted in the scheme's unit, into its
         * description string.
         */
        fun bind() = with(adapter) { binding.showBalance(binding.root.context.getString(R.string.apply_reward_invalid_balance_description, format(adapter.threshold))) }

        companion object {
            @JvmStatic fun onHeaderClick(adapter: LoyaltyCardTransactionsRecyclerAdapter, view: View) = adapter.listener.onShowInfoClick()
        }
    }

    inner class TransactionViewHolder(private val binding: BookingDetailBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(transaction: GetLoyaltyTransactions.Transaction) {
            // A missing amount counts as 0, which gets the star icon and no sign.
            val amount = transaction.amount?.toDouble() ?: 0.0
            binding.icon.icon?.apply {
                // Negative amounts get the gift icon; zero and positive amounts get the star.
                icon = if (amount < 0) RalvirexIcons.Icon.aci_gift else RalvirexIcons.Icon.aci_star
                colorInt = SettingsController.loyaltyColour
            }
            // A missing or unparseable date is dropped, leaving the description alone; a missing
            // description leaves only the date.
            val date = DateUtility.parseServerDate(transaction.transactionDate)?.bookingDateFormat(includeDayOfWeek = false)
            binding.text.text = listOfNotNull(transaction.description, date).joinToString("\n")
            binding.bookingDetailLabel.visibility = View.VISIBLE
            // Only positive amounts get an explicit plus sign in front of the formatted value;
            // zero gets none.
            binding.bookingDetailLabel.text = (if (amount > 0) "+" else "") + format(amount)
        }
    }

    class RetryViewHolder(private val adapter: LoyaltyCardTransactionsRecyclerAdapter, private val retryButton: Button) : RecyclerView.ViewHolder(adapter.footer(retryButton)) {
        fun bind() {
            // Each bind makes the button clickable again and hands the button itself to the
            // listener on tap.
            retryButton.isClickable = true
            retryButton.setOnClickListener { adapter.listener.onRetryClick(retryButton) }
        }

        companion object {
            @JvmStatic fun onRetryClick(adapter: LoyaltyCardTransactionsRecyclerAdapter, retryButton: Button, view: View) = adapter.listener.onRetryClick(retryButton)
        }
    }

    companion object {
        /** A reward amount as the rewards screen shows it: money in a cash scheme, points otherwise. */
        fun format(isCashScheme: Boolean, value: Double): String = if (isCashScheme) {
            PaymentUtility.getFormattedPrice(SettingsController.defaultCurrency, value)
        } else if (value == 1.0) {
            ApplicationInstance.context.getString(R.string.reward_one_pt)
        } else {
            ApplicationInstance.context.getString(R.string.reward_any_pts, FormatUtility.getDecimalFormat().format(value))
        }

        /**
         * Number of rows before the first transaction; every transaction position is offset by it.
         */
        private const val HEADER_COUNT = 1
        private const val TYPE_SUCCESS_HEADER = 0
        private const val TYPE_THRESHOLD_HEADER = 1
        private const val TYPE_TRANSACTION = 2
        private const val TYPE_LOADING = 3
        private const val TYPE_RETRY = 4
        private const val BALANCE_ANIMATION_DURATION = 1000L
    }
}
