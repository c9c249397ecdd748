/*
 * Drives the wallet screen in three modes set by launch flags: side menu, pay-at-end, and booking.
 * On every resume and on every wallet update it filters the wallet's methods for the mode and
 * posts the list. A tap sets the default method, hands the method to PayAtEndController, or hands
 * it to BookingController, depending on the mode. A swipe only deletes in side-menu mode; in the
 * other modes the row slides back. The same mode flags choose the analytics flow for each logged
 * action.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PayAtEndController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.fragments.AddAccountFragment
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.AddPayPalAccountFragment
import com.ralvirex.premiumapp3.viewmodels.registration.AddCardViewModel
import org.greenrobot.eventbus.Subscribe

/**
 * The wallet. From the side menu a tap makes a method the default and a swipe deletes it; from a
 * booking or a pay-at-end fare a tap picks the method to pay with.
 */
class SelectPaymentViewModel : BaseViewModel(), AnalyticsScreenReporter {

    companion object {
        private const val ALLOW_CASH = "ALLOW_CASH"
        private const val ALLOW_ACCOUNT = "ALLOW_ACCOUNT"
        private const val FROM_SIDE_MENU = "FROM_SIDE_MENU"
        private const val PAY_AT_END = "PAY_AT_END"
        private const val CARD_EXPIRED_FROM_BOOKING = "CARD_EXPIRED_FROM_BOOKING"
        private const val FROM_BOOKING_FRAGMENT = "FROM_BOOKING_FRAGMENT"

        /**
         * Each flag is stored in the arguments bundle and read back through parameters for the
         * life of the screen.
         */
        fun show(
            tag: String,
            allowCash: Boolean,
            allowAccount: Boolean,
            fromSideMenu: Boolean,
            payAtEnd: Boolean,
            cardExpiredFromBooking: Boolean,
            fromBookingFragment: Boolean,
        ) {
            PresentationController.show(SelectPaymentFragment(), tag, Bundle().apply {
                putBoolean(ALLOW_CASH, allowCash)
                putBoolean(ALLOW_ACCOUNT, allowAccount)
                putBoolean(FROM_SIDE_MENU, fromSideMenu)
                putBoolean(PAY_AT_END, payAtEnd)
                putBoolean(CARD_EXPIRED_FROM_BOOKING, cardExpiredFromBooking)
                putBoolean(FROM_BOOKING_FRAGMENT, fromBookingFragment)
            })
        }
    }

    /**
     * Side menu is checked before pay-at-end, so a screen launched with both flags reports the
     * side-menu flow.
     */
    override val flowName: () -> AnalyticsController.FLOW = {
        when {
            isFromSideMenu() -> AnalyticsController.FLOW.SIDE_MENU
            isPayAtEnd() -> AnalyticsController.FLOW.PAY_AT_END
            else -> AnalyticsController.FLOW.BOOKING_CONFIGURATION
        }
    }
    override val screenName: () -> String = { "Wallet" }
    override val className: String = "SelectPaymentFragment"

    val paymentMethodLiveData = MutableLiveData<List<GetPaymentMethodsContent>>()
    val setShouldHideToastLiveData = MutableLiveData<Boolean>()
    val fromSideMenuLiveData = MutableLiveData<Boolean>()

    /**
     * A swiped method that stays, and the direction it was swiped in, so it slides back.
     */
    val addPaymentMethodBackLiveDate = MutableLiveData<Pair<GetPaymentMethodsContent, Int>>()

    private fun isFromSideMenu() = parameters.getBoolean(FROM_SIDE_MENU)

    private fun isPayAtEnd() = parameters.getBoolean(PAY_AT_END)

    /**
     * A fare paid at the end can only use a method taken in the app; a booking may rule out cash
     * or accounts.
     */
    private fun postPaymentMethods() {
        // A null wallet posts nothing, which leaves the last list on screen.
        val paymentMethods = WalletController.getPaymentMethods() ?: return
        // Invalid methods are always dropped. The pay-at-end check comes before the cash and
        // account checks, so the allow flags only apply to bookings: in a booking with ALLOW_CASH
        // false, a valid cash method is dropped and a valid card is kept.
        post(paymentMethodLiveData, paymentMethods.filter {
            it.isValid && when {
                isFromSideMenu() -> true
                isPayAtEnd() -> it.isPayAtEnd
                it.isCash -> parameters.getBoolean(ALLOW_CASH)
                it.isAccount -> parameters.getBoolean(ALLOW_ACCOUNT)
                else -> true
            }
        })
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        // Toasts are hidden again on each start; the default-payment error handler turns this off.
        post(setShouldHideToastLiveData, true)
        post(fromSideMenuLiveData, isFromSideMenu())
    }

    /**
     * The list goes out once the screen's view has started, so it reaches the adapter that
     * fromSideMenuLiveData builds (observers of values set earlier run in registration order).
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        postPaymentMethods()
    }

    fun onAddPaymentClicked() {
        logAction(AnalyticsController.ACTION.ADD)
    }

    fun onCardClicked() {
        logAction(AnalyticsController.ACTION.ADD_CARD)
        // A new card is added with the IsDefault purpose. The side-menu flag and the flow go with
        // it.
        PresentationController.showAddCardFragment(AddCardViewModel.Purpose.IsDefault, isFromSideMenu(), flowName())
    }

    fun onAddAccountClicked() {
        logAction(AnalyticsController.ACTION.ADD_ACCOUNT)
        AddAccountFragment.show(isFromSideMenu(), flowName())
    }

    fun onAddPayPalClicked() {
        logAction(AnalyticsController.ACTION.ADD_PAYPAL)
        AddPayPalAccountFragment.show(false, isFromSideMenu(), flowName())
    }

    fun onPaymentMethodClicked(paymentMethod: GetPaymentMethodsContent, isVisible: Boolean) {
        // Taps that arrive while the screen is not visible are ignored.
        if (!isVisible) return

        logAction(AnalyticsController.ACTION.SELECTED)
        when {
            isFromSideMenu() -> {
                // Only a method that is not already the default is sent, and only when it has a
                // paymentMethod value.
                if (paymentMethod.isDefault != true) {
                    logAction(AnalyticsController.ACTION.DEFAULT)
                    paymentMethod.paymentMethod?.let { WalletController.sendSetDefaultPaymentMethod(it) }
                }
            }

            isPayAtEnd() -> {
                logAction(AnalyticsController.ACTION.PAYMENT_TYPE)
                // The method is stored on the controller before the event, because
                // PayAtEndViewModel reads it back in updatePaymentType when the event arrives.
                PayAtEndController.paymentMethod = paymentMethod
                EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE()
                PresentationController.popBackStack()
            }

            else -> {
                BookingController.handlePaymentMethodSelected(paymentMethod)
                PresentationController.popBackStack()
            }
        }
    }

    /**
     * Swiping only opens the row; its delete button removes the method. Only the wallet opened
     * from the side menu deletes.
     */
    fun onPaymentMethodSwiped(paymentMethod: GetPaymentMethodsContent, swipeDir: Int, paymentMethodClicked: Boolean) {
        // Each partial swipe only logs the action that opens the row.
        if (!paymentMethodClicked) {
            logAction(AnalyticsController.ACTION.SWIPE_OPEN)
            return
        }

        val method = paymentMethod.paymentMethod
        if (isFromSideMenu() && method != null) {
            logAction(AnalyticsController.ACTION.REMOVE)
            WalletController.sendDeletePaymentMethod(method)
        } else {
            logAction(AnalyticsController.ACTION.SWIPE_BACK)
            // The method and direction go back to the view, so the row slides back in the
            // direction it came from.
            post(addPaymentMethodBackLiveDate, Pair(paymentMethod, swipeDir))
        }
    }

    fun onBackClicked(visible: Boolean) {
        if (visible) {
            logAction(AnalyticsController.ACTION.BACK)
            PresentationController.popBackStack()
        }
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        // Filters the list again with the current mode's rules.
        postPaymentMethods()
    }

    /**
     * The toast stays up even if this screen is left straight after.
     */
    @Subscribe
    fun handle(event: EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR) {
        logError(AnalyticsController.ERROR.SET_AS_DEFAULT)
        post(setShouldHideToastLiveData, false)
        EVENT_UI_SHOW_TOAST(R.string.default_payment_error_toast_title, R.string.default_payment_error_toast_message)
        // Reposting the list puts the rows back in their state before the failed change.
        postPaymentMethods()
    }
}
