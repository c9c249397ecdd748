/*
 * Runs a booking rating screen where the user picks stars and chips, adds optional comments, and
 * submits. show() puts the booking id into a Bundle, and onStart reads it back to load the
 * booking. onRatingClicked sets starRating, which the chip, name and description getters use to
 * read the matching entry in SettingsController.ratingOptions. onConfirmedClicked disables confirm
 * and sends the rating. The EVENT_BOOKING_RATING_RESPONSE handler enables it again and shows a
 * thank-you dialog or a failure toast.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_RATING_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.TrackingController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment
import org.greenrobot.eventbus.Subscribe

class RateBookingViewModel : BaseViewModel() {
    val thankYouDialogConfirmLiveData = MutableLiveData<Unit>()
    val canConfirmLiveData = MutableLiveData<Boolean>()
    val ratingSetLiveData = MutableLiveData<Rating>()
    val showMessageLiveData = MutableLiveData<Boolean>()

    private var mBookingContent: BookingContent? = null
    /**
     * Stays 0 until a star is picked. The getters below read index starRating - 1, so they need
     * starRating of 1 or more; for example, a rating of 3 reads ratingOptions[2].
     */
    private var starRating = 0
    private val bookingID: Int
        get() = parameters.getInt(BOOKING_ID)
    private val ratingChips: Array<String>?
        get() = SettingsController.ratingOptions[starRating - 1].chips
    private val ratingName: String?
        get() = SettingsController.ratingOptions[starRating - 1].title
    private val ratingDescription: String?
        get() = SettingsController.ratingOptions[starRating - 1].subtitle

    @Subscribe
    fun handle(event: EVENT_BOOKING_RATING_RESPONSE) {
        // Runs on success and on failure, undoing the false posted in onConfirmedClicked so the
        // user can resubmit.
        canConfirmLiveData.post(true)
        if (event.isSuccess) {
            // Copies the submitted star value onto the booking loaded in onStart.
            mBookingContent?.vendorRating = starRating
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                R.string.thank_you_feedback,
                R.string.thank_you_feedback_message,
                style = CustomMessageDialogFragment.DialogStyle.ONE_ICON,
                theme = CustomMessageDialogFragment.DialogTheme.DARK,
                confirmListener = {
                    thankYouDialogConfirmLiveData.post()
                }
            )
        } else {
            EVENT_UI_SHOW_TOAST(
                R.string.rating_failed,
                R.string.rating_failed_message,
                R.color.red,
                EVENT_UI_SHOW_TOAST.SHORT
            )
        }
    }

    fun onBackKeyPressed(isVisible: Boolean) {
        if (isVisible) {
            hideKeyboardLiveData.post()
            PresentationController.popBackStack()
        }
    }

    fun onChipClicked(selected: Boolean, index: Int) {
        ratingChips?.let {
            // An index equal to the chip count means one extra chip after the configured ones.
            // With 4 chips, index 4 toggles the free-text message.
            if (index == it.size) {
                showMessageLiveData.post(selected)
            }
        }
    }

    fun onConfirmedClicked(comments: String, chipsSelected: Map<Int, Boolean>) {
        canConfirmLiveData.post(false)
        // Keeps only selected indices that map to chip text. The extra message-chip index falls
        // outside the array, and getOrNull drops it.
        val stringChipsSelected = chipsSelected.filter { it.value }
            .map { ratingChips?.getOrNull(it.key) }.filterNotNull().toMutableList()
        // Comments are added only when there are no chips, or when the extra chip is selected.
        // With chips [a, b] and selections {0, 2}, the result is [a, comments].
        if (ratingChips.isNullOrEmpty() || chipsSelected[ratingChips!!.size] == true) {
            if (comments.isNotEmpty()) {
                stringChipsSelected.add(comments)
            }
        }
        // joinToString joins the parts with ", ", so the example above is sent as "a, comments".
        TrackingController.sendJourneyRating(
            bookingID,
            starRating,
            stringChipsSelected.joinToString()
        )
    }

    fun onRatingClicked(rating: Int) {
        // Tapping the same star again posts nothing.
        if (starRating == rating) return
        starRating = rating
        ratingSetLiveData.post(
            Rating(rating, ratingChips, ratingName, ratingDescription)
        )
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        mBookingContent = BookingListController.getBooking(bookingID)
        // Posts the current starRating with no chips and empty texts, without reading
        // ratingOptions, so it also works while starRating is still 0.
        ratingSetLiveData.post(Rating(starRating, null, "", ""))
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    data class Rating(
        val rating: Int,
        val ratingChips: Array<String>?,
        val ratingName: String?,
        val ratingDescription: String?
    )


    companion object {
        const val BOOKING_ID = "BOOKING_ID"

        /***
         * IS ON BACK STACK
         * To see if this view model is on the back stack or not
         */
        fun isOnBackStack(tag: String): Boolean {
            return PresentationController.hasFragmentByTag(tag)
        }

        /***
         * SHOW
         * To instantiate and display this view model
         */
        fun show(tag: String, bookingID: Int) {
            // The key is read back by the bookingID getter when the view model starts.
            val parameters = Bundle().apply {
                putInt(BOOKING_ID, bookingID)
            }

            PresentationController.show(RateBookingFragment(), tag, parameters)
        }
    }
}
