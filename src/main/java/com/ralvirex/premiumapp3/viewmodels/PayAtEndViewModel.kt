/*
 * Drives the pay-at-end screen. It loads the booking whose id is in the arguments, shows the
 * driver, the vehicle, the fare and the tip, and lets the user pick a payment method and pay. The
 * committed tip lives in tip and is copied into PayAtEndController; typing a custom tip only
 * previews the totals. PayAtEndController.payNow starts the payment, and while isPaying is set,
 * EVENT_PAYMENT_STATE events move the screen through the 3-D Secure, in-app purchase and
 * status-check stages. Payment completion returns to the home screen, and so does a status
 * response that needs no payment while nothing is being paid.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.mikepenz.iconics.typeface.IIcon
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE
import com.ralvirex.premiumapp3.events.EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PayAtEndController
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.services.PaymentController.PaymentState
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.data.TippingOptionPreset
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.PayAtEndFragment
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentFragment
import com.ralvirex.premiumapp3.utils.FormatUtility
import com.ralvirex.premiumapp3.utils.PaymentUtility
import org.greenrobot.eventbus.Subscribe
import java.util.Locale

/**
 * Pays the fare of a pay-at-end booking, with an optional tip, by 3-D Secure page, in-app purchase
 * or PayPal. The screen closes once the fare is paid.
 */
class PayAtEndViewModel : BaseViewModel(), AnalyticsScreenReporter {

    companion object {
        private const val BOOKING_ID = "BOOKING_ID"
        private const val MAX_CUSTOM_TIP = 100.0

        /**
         * The booking id goes into the arguments bundle under BOOKING_ID, where getBookingId reads
         * it back.
         */
        fun show(tag: String, bookingId: Int) {
            PresentationController.show(PayAtEndFragment(), tag, Bundle().apply { putInt(BOOKING_ID, bookingId) })
        }
    }

    /**
     * Stages of the 3-D Secure page. TimeOut is posted only when the status check times out;
     * Finished is posted whenever a payment attempt ends or moves on to a status check.
     */
    enum class ThreeDSState { LoadStarted, LoadFinished, TimeOut, Finished }

    /**
     * The three preset tips, as percentages or as amounts.
     */
    class DisplayTip(
        val enabled: Boolean,
        val showPercent: Boolean = false,
        val valuesToShowPercent: List<String> = listOf(),
        val valuesToShowCurrency: List<String> = listOf()
    )

    /**
     * paidPrice already includes the tip. preLoyaltyPrice is empty unless the booking has loyalty
     * and an original price.
     */
    class PriceDisplay(val paidPrice: String, val preLoyaltyPrice: String, val tippingEnabled: Boolean, val tippingApplied: Boolean)

    class PaymentTypeDisplay(
        val title: String,
        val description: String,
        val icon: IIcon?,
        val showPayPalBackground: Boolean,
        val noPaymentMethod: Boolean
    )

    class TipInfo(val paidPrice: String, val tipIncludedSubtitle: String, val tipPrice: String)

    /**
     * Flow, screen and class names reported to analytics through AnalyticsScreenReporter.
     */
    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.PAY_AT_END }
    override val screenName: () -> String = { "PayAtEnd" }
    override val className: String = "PayAtEndFragment"

    val driverImageLiveData = MutableLiveData<Bitmap>()
    val driverNameLiveData = MutableLiveData<String>()
    val driverRatingLiveData = MutableLiveData<String>()
    val vehicleLiveData = MutableLiveData<String>()
    val displayPrice = MutableLiveData<PriceDisplay>()
    val paymentTypeLiveData = MutableLiveData<PaymentTypeDisplay>()
    val paymentFlowFinishedLiveData = MutableLiveData<Unit>()
    val paymentFailLiveData = MutableLiveData<Unit>()
    val startInAppPurchaseLiveData = MutableLiveData<Unit>()
    val show3DSecurePageLiveData = MutableLiveData<PaymentController.ThreeDPageData>()
    val threeDSStateLiveData = MutableLiveData<ThreeDSState>()
    /**
     * Tells the view whether the preset tip row is shown and what its three labels are.
     */
    val canTipLiveData = MutableLiveData<DisplayTip>()
    val showCustomTipEntry = MutableLiveData<Boolean>()
    val setupCustomTipEntryLiveData = MutableLiveData<String>()
    /**
     * The first value says whether a custom tip is shown instead of the presets, and the second is
     * its formatted amount; (false, "") clears it.
     */
    val setCustomTipLiveData = MutableLiveData<Pair<Boolean, String>>()
    val hasTipSetLiveData = MutableLiveData<Boolean>()
    /**
     * Index of the selected preset; -1 means no tip was chosen, and null means a custom tip is in
     * use.
     */
    val presetTipSelectedLiveData = MutableLiveData<Int?>()
    val canPayNowLiveData = MutableLiveData<Boolean>()
    val tipInfoProvidedLiveData = MutableLiveData<TipInfo>()

    /**
     * Stays null when BookingListController has no booking for the id; every use falls back to
     * defaults or returns early.
     */
    private var booking: BookingContent? = null
    /**
     * The committed tip. Previews from onCustomTipChanged do not change it.
     */
    private var tip = 0.0
    /**
     * Set from Pay now until the payment fails, times out or completes; while it is set, pay and
     * method changes are blocked and a status change does not close the screen.
     */
    private var isPaying = false

    /**
     * Bundle.getInt gives 0 when the key is absent.
     */
    private fun getBookingId() = parameters.getInt(BOOKING_ID)

    /**
     * Prefers the display price (completedPrice when present, else price), then the booking fare,
     * then 0.0. For example, a display price of 18.5 with no completedPrice gives 18.5 even when
     * fare is 20.
     */
    private fun getFare() = booking?.displayPrice?.let { it.completedPrice?.toDouble() ?: it.price } ?: booking?.fare?.toDouble() ?: 0.0

    /**
     * Uses the booking's currency, or the default currency when no booking is loaded.
     */
    private fun format(price: Double) = PaymentUtility.getFormattedPrice(booking?.currency ?: SettingsController.defaultCurrency, price)

    /**
     * Three options are needed because the preset row shows indexes 0 to 2 and getPresetTip reads
     * them by index.
     */
    private fun isTippingEnabled() = SettingsController.tippingOptionPreset != null && SettingsController.tippingOptions.size >= 3

    /**
     * A percentage preset scales with the fare: with a fare of 20.0 and an option of 15, the tip
     * is 20.0 * 15 / 100 = 3.0. An amount preset is used as it is.
     */
    private fun getPresetTip(index: Int): Double {
        val option = SettingsController.tippingOptions[index]
        return if (SettingsController.tippingOptionPreset == TippingOptionPreset.Percentages) getFare() * option / 100 else option
    }

    /**
     * A method picked on the select-payment screen (stored in PayAtEndController.paymentMethod)
     * wins over the booking's own wallet method.
     */
    private fun getPaymentMethod(): GetPaymentMethodsContent? =
        PayAtEndController.paymentMethod ?: WalletController.getPaymentMethod(booking?.paymentMethod?.paymentMethodId)

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The controller is set up for this booking before anything reads it or pays.
        PayAtEndController.setup(getBookingId())
        booking = BookingListController.getBooking(getBookingId())
        // The status is checked again, in case the fare was settled meanwhile.
        BookingListController.sendCheckBookingStatus(getBookingId())

        // At most three options are shown; isTippingEnabled decides whether the row appears at
        // all.
        val options = SettingsController.tippingOptions.take(3)
        post(
            canTipLiveData,
            if (!isTippingEnabled()) DisplayTip(false)
            else DisplayTip(
                true,
                SettingsController.tippingOptionPreset == TippingOptionPreset.Percentages,
                options.map { FormatUtility.getDecimalFormat().format(it) },
                options.map { PaymentUtility.getFormattedPrice(booking?.currency ?: SettingsController.defaultCurrency, it, true) }
            )
        )
        // Runs after the tip row is posted, so the first price display already knows whether
        // tipping is on.
        updateBooking()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        EVENT_SHOW_MAP(false)
        // Runs on every start, so the method also refreshes when the user comes back from another
        // screen.
        updatePaymentType()
    }

    private fun updateBooking() {
        val booking = booking ?: return
        booking.vehicleDetails?.let { details ->
            post(driverNameLiveData, details.driverName.orEmpty())
            // One decimal in the device locale, so a rating of 4.66 shows as 4.7; a missing rating
            // shows as an empty string.
            post(driverRatingLiveData, details.rating?.let { String.format(Locale.getDefault(), "%.1f", it) }.orEmpty())
            // Null and blank parts are skipped. Colour "Black", make "", model "Prius" and
            // registration "AB12" give "Black Prius AB12".
            post(
                vehicleLiveData,
                listOfNotNull(details.vehicleColour, details.vehicleMake, details.vehicleModel, details.vehicleRegistrationNumber)
                    .filter { it.isNotBlank() }
                    .joinToString(" ")
            )
            // A cached bitmap is shown at once. Otherwise a download starts, and
            // EVENT_DRIVER_BITMAP_LOADED posts the image when it is ready.
            if (details.vehicleCallSign != null) {
                ImageController.getDriverBitmap(booking)?.let { post(driverImageLiveData, it) }
                    ?: ImageController.downloadDriverImage(booking.bookingId, details.vehicleCallSign!!)
            }
        }
        updatePrice()
    }

    /**
     * Rebuilds every price view from the committed tip, which also undoes any custom-tip preview.
     * With a fare of 20 and a tip of 3, the paid price shows 23.
     */
    private fun updatePrice() {
        val original = booking?.displayPrice?.originalPrice?.toDouble()
        post(
            displayPrice,
            PriceDisplay(
                format(getFare() + tip),
                if (booking?.hasLoyalty == true && original != null) format(original + tip) else "",
                isTippingEnabled(),
                tip > 0
            )
        )
        post(hasTipSetLiveData, tip > 0)
        post(tipInfoProvidedLiveData, TipInfo(format(getFare() + tip), getTipSubtitle(tip), format(tip)))
    }

    private fun getTipSubtitle(tip: Double) =
        getString(if (tip > 0) R.string.pay_at_end_fare_including_tip else R.string.pay_at_end_fare_no_tip)

    /**
     * A missing or invalid method turns into an add-payment prompt with noPaymentMethod set.
     * Google Pay is shown without an icon.
     */
    private fun updatePaymentType() {
        val method = getPaymentMethod()
        post(
            paymentTypeLiveData,
            if (method == null || !method.isValid) {
                PaymentTypeDisplay(getString(R.string.booking_screen_add_payment), getString(R.string.booking_screen_invalid_payment_subtext), null, false, true)
            } else {
                PaymentTypeDisplay(
                    method.paymentName,
                    method.paymentDescription,
                    if (method.isGooglePay) null else PaymentUtility.getPaymentMethodIcon(method, false),
                    method.isPayPal,
                    false
                )
            }
        )
        post(canPayNowLiveData, canPayNow())
    }

    /**
     * Pay now needs no payment in progress and a method that is valid, not expired and usable for
     * pay-at-end.
     */
    private fun canPayNow(): Boolean {
        val method = getPaymentMethod()
        return !isPaying && method != null && method.isValid && method.isPayAtEnd && !method.isExpired
    }

    /**
     * Keeps the screen's tip and the controller's tip equal, then refreshes the prices.
     */
    private fun setTip(tip: Double) {
        this.tip = tip
        PayAtEndController.tip = tip
        updatePrice()
    }

    /**
     * Clears any custom tip display before marking the preset, so only one kind of tip shows as
     * selected.
     */
    fun onPresetTipSelected(index: Int) {
        if (!isTippingEnabled()) return
        post(setCustomTipLiveData, Pair(false, ""))
        post(presetTipSelectedLiveData, index)
        setTip(getPresetTip(index))
    }

    fun onPresetNoTipSelected() {
        post(setCustomTipLiveData, Pair(false, ""))
        // -1 marks "no tip", which tells it apart from null, the custom-tip marker.
        post(presetTipSelectedLiveData, -1)
        setTip(0.0)
    }

    /**
     * Fills the entry with the current tip when there is one, so an existing tip can be edited.
     */
    fun onEnterCustomTipClicked() {
        post(setupCustomTipEntryLiveData, if (tip > 0) FormatUtility.getDecimalFormat().format(tip) else "")
        post(showCustomTipEntry, true)
    }

    /**
     * Shows the total with the typed tip. An amount over the limit is cut back to it; "0", sent
     * when the panel is closed, leaves the tip as it was.
     */
    fun onCustomTipChanged(text: String, isVisible: Boolean) {
        if (!isVisible) return

        if (text == "0") {
            post(hideKeyboardLiveData)
            post(showCustomTipEntry, false)
            updatePrice()
            return
        }

        // Text that cannot be parsed previews as a tip of 0. Typing "150" is cut to 100.0, and the
        // entry is rewritten to show that value.
        var amount = text.toDoubleOrNull() ?: 0.0
        if (amount > MAX_CUSTOM_TIP) {
            amount = MAX_CUSTOM_TIP
            post(setupCustomTipEntryLiveData, FormatUtility.getDecimalFormat().format(amount))
        }
        // Only the preview changes here; tip and the controller stay as they were until the user
        // presses Set.
        post(tipInfoProvidedLiveData, TipInfo(format(getFare() + amount), getTipSubtitle(amount), format(amount)))
    }

    /**
     * An empty or zero amount means no tip.
     */
    fun onCustomTipSetClicked(text: String) {
        // A negative or unparseable amount becomes 0 and falls through to no tip; "150" becomes
        // 100.0.
        val amount = (text.toDoubleOrNull() ?: 0.0).coerceIn(0.0, MAX_CUSTOM_TIP)
        post(hideKeyboardLiveData)
        post(showCustomTipEntry, false)
        if (amount > 0) {
            post(setCustomTipLiveData, Pair(true, format(amount)))
            // null marks a custom tip, which deselects every preset.
            post(presetTipSelectedLiveData, null)
            setTip(amount)
        } else {
            onPresetNoTipSelected()
        }
    }

    fun onClearCustomTipClicked() {
        onPresetNoTipSelected()
    }

    fun onPaymentMethodClicked() {
        if (isPaying) return
        logAction(AnalyticsController.ACTION.PAYMENT_TYPE)
        // Opens the method picker in pay-at-end mode. The choice comes back through
        // EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE.
        SelectPaymentFragment.show(false, false, false, true)
    }

    fun onPayNowClicked(height: Int, width: Int) {
        if (!canPayNow()) return

        logAction(AnalyticsController.ACTION.PAY_NOW)
        // Set before payNow, so a second tap or a status response cannot act on this payment while
        // it runs.
        isPaying = true
        post(canPayNowLiveData, false)
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        // Copies the tip again so the payment uses exactly what is shown.
        PayAtEndController.tip = tip
        PayAtEndController.payNow(height, width)
    }

    /**
     * Back closes the tip entry first; the fare itself must be paid, so the screen stays.
     */
    fun onBackPressed(visible: Boolean) {
        if (visible && showCustomTipEntry.value == true) {
            post(hideKeyboardLiveData)
            post(showCustomTipEntry, false)
            // Restores the totals from the committed tip, dropping any unsaved preview.
            updatePrice()
        }
    }

    /**
     * Ends a payment attempt: it clears the in-progress state and enables Pay now again if the
     * method still allows it.
     */
    private fun onPaymentFinished() {
        isPaying = false
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        post(threeDSStateLiveData, ThreeDSState.Finished)
        post(paymentFlowFinishedLiveData)
        post(canPayNowLiveData, canPayNow())
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_STATE) {
        // Ignores state changes unless the controller is in pay-at-end mode and this screen
        // started the payment.
        if (!PaymentController.isPayAtEnd || !isPaying) return

        when (PaymentController.state) {
            // The progress view gives way to the bank page. The page data is posted only when the
            // controller has it.
            PaymentState.ThreeDSecurePage -> {
                EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
                post(threeDSStateLiveData, ThreeDSState.LoadStarted)
                PaymentController.threeDPageData?.let { post(show3DSecurePageLiveData, it) }
            }

            PaymentState.PageLoadStarted -> post(threeDSStateLiveData, ThreeDSState.LoadStarted)

            PaymentState.PageLoadFinished -> post(threeDSStateLiveData, ThreeDSState.LoadFinished)

            PaymentState.AppInitiatedPurchase -> {
                EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
                post(startInAppPurchaseLiveData)
            }

            // The bank page is done and the result is being checked, so the progress view comes
            // back.
            PaymentState.CheckingTransactionStatus, PaymentState.CheckingPayPalTransactionStatus -> {
                post(threeDSStateLiveData, ThreeDSState.Finished)
                EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            }

            PaymentState.FailedTransaction -> {
                // Runs first, so Pay now is enabled again behind the failure dialog.
                onPaymentFinished()
                logError("PaymentFailed")
                post(paymentFailLiveData)
                EVENT_UI_SHOW_MESSAGE_DIALOG(
                    R.string.payment_failed_title,
                    R.string.payment_failed_message,
                    R.string.payment_failed_close,
                    R.string.empty,
                    CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
                    confirmListener = { logAction(AnalyticsController.ACTION.TRY_AGAIN) }
                )
            }

            PaymentState.TimeoutTransactionStatus -> {
                onPaymentFinished()
                // Posted after the Finished state from onPaymentFinished, so TimeOut is the state
                // that remains.
                post(threeDSStateLiveData, ThreeDSState.TimeOut)
                EVENT_UI_SHOW_MESSAGE_DIALOG(
                    R.string.booking_unsure_connection_title,
                    R.string.booking_unsure_connection_message,
                    R.string.booking_unsure_connection_call,
                    R.string.empty,
                    CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
                    confirmListener = { PresentationController.callBookingVendor(booking) }
                )
            }

            else -> {}
        }
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_COMPLETE) {
        // Completion is not filtered by isPaying; it always resets the state and returns home.
        onPaymentFinished()
        PresentationController.popToHomeFragment()
    }

    @Subscribe
    fun handle(event: EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE) {
        updatePaymentType()
    }

    /**
     * A fare no longer waiting for payment, paid in the taxi for example, closes the screen.
     */
    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_RESPONSE) {
        if (event.bookingId != getBookingId()) return

        // The stored booking is replaced before the status check, so later fare reads use the new
        // data.
        booking = event.booking
        if (event.booking.bookingStatus != BookingStatus.PaymentRequired && !isPaying) {
            PayAtEndController.clear()
            PresentationController.popToHomeFragment()
        } else {
            // Only a preset tip is recalculated, because a percentage depends on the fare: at 10%,
            // a fare going from 20 to 25 moves the tip from 2.0 to 2.5. Custom and no-tip choices
            // stay.
            presetTipSelectedLiveData.value?.takeIf { it >= 0 && isTippingEnabled() }?.let { setTip(getPresetTip(it)) }
            updateBooking()
        }
    }

    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_ERROR) {
        if (event.bookingId != getBookingId()) return
        // The status is unknown, so only the payment method display and the Pay now state are
        // refreshed.
        updatePaymentType()
    }

    @Subscribe
    fun handle(event: EVENT_DRIVER_BITMAP_LOADED) {
        // The loaded image belongs to one booking, so events for other bookings are ignored.
        val booking = booking ?: return
        if (event.bookingId != booking.bookingId) return
        ImageController.getDriverBitmap(booking)?.let { post(driverImageLiveData, it) }
    }

    @Subscribe
    fun handle(event: EVENT_UI_USER_EVENT_MESSAGE) {
        // A user message about this booking triggers a new status check, and its response goes to
        // the status handler above.
        if (event.event.bookingId == getBookingId()) {
            BookingListController.sendCheckBookingStatus(getBookingId())
        }
    }
}
