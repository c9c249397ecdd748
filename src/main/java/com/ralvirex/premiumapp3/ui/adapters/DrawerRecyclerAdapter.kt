/*
 * Backs the side drawer menu. It builds its rows from a string array resource and drops the
 * rewards and on-boarding entries unless settings enable them. On a tap it closes the drawer and
 * opens the matching screen. bindViewHolder maps each row position in the filtered list back to
 * the fixed SIDE_MENU_* index, chooses the label and icon from it, and stores it in the row's tag
 * for onClick. The list stays empty until updateMenuItems is called. The four screens are posted
 * with a delay on a main-looper handler, while on-boarding opens at once.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.DrawerRowBinding
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment
import com.ralvirex.premiumapp3.ui.fragments.FavouritesListFragment
import com.ralvirex.premiumapp3.ui.fragments.RewardsFragment
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentFragment
import com.ralvirex.premiumapp3.utils.RalvirexIcons

class DrawerRecyclerAdapter(private val context: Context) :
    RecyclerView.Adapter<DrawerRecyclerAdapter.ViewHolder>() {

    companion object {

        /**
         * Delay in milliseconds that postDelayed applies between closing the drawer and showing
         * the chosen screen.
         */
        private const val OPEN_DELAY = 300L

        /**
         * Positions in R.array.side_menu_items, so the array's order must match these values.
         */
        private const val SIDE_MENU_BOOKING_LIST = 0
        private const val SIDE_MENU_WALLET = 1
        private const val SIDE_MENU_FAVOURITES = 2
        private const val SIDE_MENU_REWARDS = 3
        private const val SIDE_MENU_ON_BOARDING = 4
    }

    /**
     * Bound to the main looper, so the delayed show calls run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val mMenuItems = ArrayList<String>()

    override fun getItemCount(): Int {
        return mMenuItems.size
    }

    /**
     * Rebuilds the list from settings each time. With loyalty off and on-boarding on, array
     * entries 0, 1, 2 and 4 are kept, giving four rows with on-boarding at row 3.
     */
    fun updateMenuItems() {
        mMenuItems.clear()
        for (i in context.resources.getStringArray(R.array.side_menu_items).withIndex()){
            if (i.index != SIDE_MENU_ON_BOARDING && i.index != SIDE_MENU_REWARDS)
                mMenuItems.add(i.value)
            else if (i.index == SIDE_MENU_ON_BOARDING && SettingsController.isDriverOnBoardingEnabled())
                mMenuItems.add(i.value)
            else if (i.index == SIDE_MENU_REWARDS && SettingsController.isLoyaltyEnabled)
                mMenuItems.add(i.value)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViewHolder(mMenuItems[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DrawerRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: DrawerRowBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        /**
         * origPos is the row in the filtered list. Rows 0 to 2 always equal their menu index, so
         * only row 3 can need remapping.
         */
        fun bindViewHolder(menuItem: String, origPos: Int) {
            var position = origPos
            val onBoardingText = SettingsController.getDriverOnBoardingText()
            // Without the rewards item, the on-boarding item takes its row
            if (!SettingsController.isLoyaltyEnabled && SettingsController.isDriverOnBoardingEnabled() && position == SIDE_MENU_REWARDS)
                // Example: with loyalty off and on-boarding on, row 3 becomes index 4 and gets the
                // on-boarding text, steering wheel icon and custom tab action. With loyalty on,
                // rewards at 3 and on-boarding at 4 already match.
                ++position
            // Settings text for on-boarding replaces the array label only when it is non-null and
            // non-empty.
            val item = SpannableString(
                if (position == SIDE_MENU_ON_BOARDING && onBoardingText != null && onBoardingText.isNotEmpty())
                    onBoardingText
                else
                    menuItem
            )
            binding.rowItem.text = item

            var icon: RalvirexIcons.Icon? = null
            when (position) {
                SIDE_MENU_BOOKING_LIST -> icon = RalvirexIcons.Icon.aci_your_rides
                SIDE_MENU_WALLET -> icon = RalvirexIcons.Icon.aci_wallet
                SIDE_MENU_FAVOURITES -> icon = RalvirexIcons.Icon.aci_favourite_outline
                SIDE_MENU_REWARDS -> icon = RalvirexIcons.Icon.aci_gift
                else -> icon = RalvirexIcons.Icon.aci_steering_wheel
            }
            // The icon is set only when menuIcon already holds an icon object; otherwise nothing
            // changes.
            binding.menuIcon.icon?.apply { this.icon = icon }

            binding.root.setOnClickListener(this)
            // The tag holds the mapped menu index rather than the adapter position, so onClick
            // dispatches by the item's meaning even when a row was shifted.
            binding.root.tag = position
        }

        override fun onClick(v: View) {

            // The drawer closes first. Rows 0 to 3 then open after OPEN_DELAY, while on-boarding
            // opens its custom tab with no delay.
            PresentationController.drawerClose()
            when (v.tag as Int) {
                DrawerRecyclerAdapter.SIDE_MENU_BOOKING_LIST -> handler.postDelayed({ BookingListFragment.show() }, OPEN_DELAY)
                DrawerRecyclerAdapter.SIDE_MENU_WALLET -> handler.postDelayed({ SelectPaymentFragment.show(true, true, true) }, OPEN_DELAY)
                DrawerRecyclerAdapter.SIDE_MENU_FAVOURITES -> handler.postDelayed({ FavouritesListFragment.show(false, null, "FavouritesListFragment") }, OPEN_DELAY)
                DrawerRecyclerAdapter.SIDE_MENU_REWARDS -> handler.postDelayed({ RewardsFragment.show() }, OPEN_DELAY)
                DrawerRecyclerAdapter.SIDE_MENU_ON_BOARDING -> PresentationController.showCustomTab(SettingsController.getDriverOnBoardingURL()!!)
            }
        }
    }
}
