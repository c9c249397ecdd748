/*
 * Drives the promo code entry screen. On creation it fills the field with any code already on the
 * booking; on each start it sets the colours and shows a remove button when the booking has a
 * code. Each edit clears the error state and decides whether the code can be submitted and
 * cleared. Submitting sends the trimmed code to PromotionController. EVENT_SEARCH_PROMO_RESPONSE
 * then either returns to the booking screen with a confirmation or shows a toast and a red border.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_PROMO_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.PromotionController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.fragments.PromotionFragment
import org.greenrobot.eventbus.Subscribe

/**
 * Entry of a promo code. The code is checked with a promo quote before it goes on the booking.
 */
class PromotionViewModel : BaseViewModel() {

    companion object {
        fun show(tag: String) {
            PresentationController.show(PromotionFragment(), tag)
        }
    }

    val promoConfirmBackgroundColourLiveData = MutableLiveData<Int>()
    val promoConfirmTxtColourLiveData = MutableLiveData<Int>()
    val containerStrokeColourLiveData = MutableLiveData<Int>()
    val containerBackgroundColourLiveData = MutableLiveData<Int>()
    val cardBackgroundColourLiveData = MutableLiveData<Int>()
    val submittableStateChangeLiveData = MutableLiveData<Boolean>()
    val showPromotionCodeClearLiveData = MutableLiveData<Boolean>()
    val showRemovePromoCodeLiveData = MutableLiveData<Boolean>()
    val updatePromoCodeLiveData = MutableLiveData<String>()

    /**
     * Read once when the view model is built, from the application context.
     */
    private val errorColour = ContextCompat.getColor(ApplicationInstance.context, R.color.red)

    /**
     * The border is red after a rejected code and the secondary brand colour otherwise.
     */
    private fun setErrorState(isError: Boolean) {
        post(containerStrokeColourLiveData, if (isError) errorColour else SettingsController.secondaryColour)
    }

    fun bookingHasPromoCode() = BookingController.hasPromoCode()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Filled only at creation, so a restart does not overwrite what the user has typed since.
        post(updatePromoCodeLiveData, BookingController.promoCode.orEmpty())
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)

        post(promoConfirmBackgroundColourLiveData, SettingsController.primaryColour)
        post(promoConfirmTxtColourLiveData, SettingsController.primaryContrastColour)
        post(containerBackgroundColourLiveData, ContextCompat.getColor(ApplicationInstance.context, R.color.card_background))
        post(cardBackgroundColourLiveData, ContextCompat.getColor(ApplicationInstance.context, R.color.secondary_background))
        // Remove is offered only when the booking already carries a code.
        post(showRemovePromoCodeLiveData, bookingHasPromoCode())
        setErrorState(false)
    }

    /**
     * Each edit hides the error toast and border. Text of only spaces shows the clear button but
     * cannot be submitted.
     */
    fun onPromotionalCodeChange(code: String) {
        EVENT_UI_HIDE_TOAST(true)
        setErrorState(false)
        post(submittableStateChangeLiveData, code.isNotBlank())
        post(showPromotionCodeClearLiveData, code.isNotEmpty())
    }

    fun onConfirmClicked(code: String) {
        saveCode(code)
    }

    fun saveCode(code: String) {
        // A blank code is never sent. The rest is trimmed, so " SAVE " is checked as "SAVE".
        if (code.isBlank()) return

        post(hideKeyboardLiveData)
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        // The result arrives as EVENT_SEARCH_PROMO_RESPONSE, which also hides this progress view.
        PromotionController.checkPromotion(code.trim())
    }

    fun onClearClicked() {
        // Only the text field is cleared; a code already on the booking stays.
        post(updatePromoCodeLiveData, "")
    }

    fun onRemoveClicked() {
        post(hideKeyboardLiveData)
        PresentationController.showRemovePromoDialogFragment()
    }

    fun onBackClicked(visible: Boolean) {
        if (visible) {
            post(hideKeyboardLiveData)
            PresentationController.popBackStack()
        }
    }

    /**
     * An accepted code is already on the booking; the booking screen shows it with a dialog.
     */
    @Subscribe
    fun handle(event: EVENT_SEARCH_PROMO_RESPONSE) {
        // The progress view is dismissed for both outcomes.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        if (event.isSuccess) {
            // Returns to the entry named BookingFragment rather than only one step back.
            PresentationController.popBackStack("BookingFragment")
            PresentationController.showPromoAppliedDialogFragment()
        } else {
            EVENT_UI_SHOW_TOAST(R.string.promo_not_valid_title, R.string.promo_not_valid_message)
            setErrorState(true)
        }
    }
}
