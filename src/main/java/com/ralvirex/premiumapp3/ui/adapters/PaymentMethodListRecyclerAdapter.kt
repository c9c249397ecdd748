/*
 * Holds its own copy of the payment methods and handles swipes through an ItemTouchHelper that it
 * attaches and detaches along with the RecyclerView. A swipe never removes a row. It marks the
 * method as the single open one and rebinds that row so its delete icon shows, rebinding any
 * previously open row first. Tapping the delete icon removes the row, remembers its index and
 * reports to onSwipe with paymentMethodClicked true. addPaymentMethodBack reinserts a method at
 * that remembered index.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.PaymentMethodListItemBinding
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.mikepenz.iconics.utils.colorInt

/**
 * The wallet's payment methods. A tap selects a method. Swiping a method (cash excepted) opens its
 * row: the row shows a delete icon, which removes it, and a tap on the open row closes it again.
 * Opened from the side menu the list also marks the default method.
 */
class PaymentMethodListRecyclerAdapter(
    private val context: Context,
    private val fromSideMenu: Boolean,
    private val onSelect: (GetPaymentMethodsContent) -> Unit,
    private val onSwipe: (methodSwiped: GetPaymentMethodsContent, swipeDir: Int, paymentMethodClicked: Boolean) -> Unit,
) : RecyclerView.Adapter<PaymentMethodListRecyclerAdapter.ViewHolder>() {

    private val paymentMethods = mutableListOf<GetPaymentMethodsContent>()
    /**
     * The index each method had when deleted; addPaymentMethodBack reads it once and removes it.
     */
    private val removedPositions = mutableMapOf<GetPaymentMethodsContent, Int>()
    /**
     * At most one row is open at a time. Its delete icon is visible, and a tap on the row closes
     * it rather than selecting the method.
     */
    private var openMethod: GetPaymentMethodsContent? = null
    /**
     * Direction of the swipe that opened the current row, passed again to onSwipe when that row is
     * deleted.
     */
    private var openDirection = 0

    /**
     * Allows swipes left or right only. No drag directions are set, and onMove refuses every move.
     */
    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

        override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            if (paymentMethods.getOrNull(viewHolder.bindingAdapterPosition)?.isCash == false) super.getSwipeDirs(recyclerView, viewHolder) else 0

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.bindingAdapterPosition
            val paymentMethod = paymentMethods.getOrNull(position) ?: return
            // The previously open row is rebound so its delete icon hides before the new row
            // opens.
            openMethod?.let { open -> notifyItemChanged(paymentMethods.indexOf(open)) }
            openMethod = paymentMethod
            openDirection = direction
            // Rebinding brings the swiped row back in place, now showing its delete icon.
            notifyItemChanged(position)
            // false marks a swipe, as opposed to the delete tap, which passes true.
            onSwipe(paymentMethod, direction, false)
        }
    })

    fun setPaymentMethods(paymentMethods: List<GetPaymentMethodsContent>) {
        this.paymentMethods.clear()
        this.paymentMethods.addAll(paymentMethods)
        // A new list closes any open row, since the open method may no longer be in it.
        openMethod = null
        notifyDataSetChanged()
    }

    /**
     * Puts a method whose removal was refused back where it was.
     */
    fun addPaymentMethodBack(paymentMethod: GetPaymentMethodsContent, swipeDir: Int) {
        // Falls back to the end when no index was recorded, and is clamped to the current size.
        // For example, a method deleted at index 3 from a list that is now two long goes back at
        // index 2.
        val position = (removedPositions.remove(paymentMethod) ?: paymentMethods.size).coerceAtMost(paymentMethods.size)
        paymentMethods.add(position, paymentMethod)
        notifyItemInserted(position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The swipe helper is tied to whichever RecyclerView this adapter is attached to, and
        // released on detach.
        touchHelper.attachToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        touchHelper.attachToRecyclerView(null)
    }

    class ViewHolder(private val adapter: PaymentMethodListRecyclerAdapter, private val binding: PaymentMethodListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(paymentMethod: GetPaymentMethodsContent) = with(adapter) {
            with(binding) {
                val colour = SettingsController.secondaryColour
                paymentMethodListGooglePayIcon.isVisible = paymentMethod.isGooglePay
                paymentMethodListPaymentIcon.isVisible = !paymentMethod.isGooglePay
                paymentMethodListPaymentIcon.icon?.apply {
                    icon = PaymentUtility.getPaymentMethodIcon(paymentMethod, true)
                    colorInt = colour
                }
                paymentMethodListTitle.text = paymentMethod.paymentName
                paymentMethodListDescription.text = paymentMethod.paymentDescription
                paymentMethodListDescription.isVisible = paymentMethod.paymentDescription.isNotEmpty()
                // The default tick only appears when the list was opened from the side menu.
                paymentMethodListDefault.isVisible = fromSideMenu && paymentMethod.isDefault == true
                paymentMethodListDefault.icon?.apply {
                    icon = RalvirexIcons.Icon.aci_tick
                    colorInt = colour
                }
                paymentMethodListDelete.isVisible = paymentMethod == openMethod
                paymentMethodListDelete.icon?.apply {
                    icon = RalvirexIcons.Icon.aci_trash
                    colorInt = ContextCompat.getColor(context, R.color.red)
                }
                root.setOnClickListener {
                    // While the row is open, a tap closes it instead of selecting the method.
                    if (paymentMethodListDelete.isVisible) close() else onSelect(paymentMethod)
                }
                paymentMethodListDelete.setOnClickListener { delete(paymentMethod) }
            }
        }

        /**
         * Closes this row in place by hiding its icon directly, without a rebind.
         */
        private fun close() = with(adapter) {
            openMethod = null
            binding.paymentMethodListDelete.isVisible = false
        }

        companion object {
            @JvmStatic fun onPaymentMethodClick(adapter: PaymentMethodListRecyclerAdapter, paymentMethod: GetPaymentMethodsContent, view: View) = adapter.onSelect(paymentMethod)
            @JvmStatic fun onItemBindingClick(binding: PaymentMethodListItemBinding, view: View) { binding.paymentMethodListDelete.isVisible = false }
        }

        private fun delete(paymentMethod: GetPaymentMethodsContent) = with(adapter) {
            // If the method is no longer in the list, for example after setPaymentMethods replaced
            // it, nothing happens.
            val position = paymentMethods.indexOf(paymentMethod)
            if (position < 0) return@with
            paymentMethods.removeAt(position)
            // Recorded so that addPaymentMethodBack can restore the row at the same index.
            removedPositions[paymentMethod] = position
            openMethod = null
            notifyItemRemoved(position)
            onSwipe(paymentMethod, openDirection, true)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(this, PaymentMethodListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(paymentMethods[position])

    override fun getItemCount() = paymentMethods.size
}
