/*
 * Drives the screen that lets the user choose between a promo code and a reward. On each start it
 * sets the action bar and hides the map, then labels each button by whether the booking already
 * carries that kind of discount. A tap on reward either opens the remove dialog or the
 * apply-reward screen, and a tap on promo always opens the promo entry screen. The view supplies a
 * corner radius for the reward button's gradient background.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.graphics.drawable.Drawable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.ApplyRewardFragment
import com.ralvirex.premiumapp3.ui.fragments.PromoChoiceFragment
import com.ralvirex.premiumapp3.ui.fragments.PromotionFragment

/**
 * Lets the user choose between a promo code and a reward when the booking allows both.
 */
class PromoChoiceViewModel : BaseViewModel() {

    companion object {
        private const val FRAGMENT_TAG = "PromoChoiceFragment"

        fun show() {
            PresentationController.show(PromoChoiceFragment(), FRAGMENT_TAG)
        }
    }

    val useRewardTextLiveData = MutableLiveData<Int>()
    val usePromoTextLiveData = MutableLiveData<Int>()
    val useRewardBackgroundLiveData = MutableLiveData<Drawable>()

    /**
     * The labels are read again on every start, so they match the booking after a discount is
     * applied or removed on another screen.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)

        // A reward or promo already on the booking is offered for removal instead.
        post(useRewardTextLiveData, if (BookingController.useReward) R.string.reward_remove_title else R.string.booking_screen_rewards)
        post(usePromoTextLiveData, if (BookingController.hasPromoCode()) R.string.promo_remove_title else R.string.booking_screen_promos)
    }

    /**
     * The view passes its corner radius so the gradient matches the button's shape.
     */
    fun setDrawableRadius(radius: Float) {
        post(useRewardBackgroundLiveData, ImageController.getRewardsGradientDrawable(radius))
    }

    /**
     * The same flag that picked the label decides the action, so the button always does what it
     * says.
     */
    fun onRewardClicked() {
        if (BookingController.useReward) {
            PresentationController.showRemoveRewardDialogFragment()
        } else {
            ApplyRewardFragment.show()
        }
    }

    fun onPromoClicked() {
        PromotionFragment.show()
    }

    /**
     * Back is acted on only while the screen is visible.
     */
    fun onBackClicked(visible: Boolean) {
        if (visible) {
            PresentationController.popBackStack()
        }
    }
}
