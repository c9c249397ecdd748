/*
 * Lets a newly registered user pick a profile photo and ends registration whether or not one is
 * chosen. addImageClicked opens the camera options; when they finish, an EVENT_NEW_PROFILE_IMAGE
 * arrives, and the picture is read from ImageController, kept in a private field and pushed to the
 * view. Confirming uploads the kept picture if there is one. Both confirm and skip clear
 * ServiceController.isRegistering and ask for a new UI state. Upload failures arrive later as
 * EVENT_UPLOAD_PASSENGER_IMAGE_ERROR and only show a connection toast.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_NEW_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.ui.fragments.registration.ProfileImageFragment
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe

/**
 * Last step of sign-up: an optional profile photo. Confirming or skipping ends the registration.
 */
class ProfileImageViewModel : BaseViewModel(), AnalyticsScreenReporter {

    companion object {
        fun show(tag: String) {
            PresentationController.show(ProfileImageFragment(), tag)
        }
    }

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.SIGN_ME_UP }
    override val screenName: () -> String = { "ProfileImage" }
    override val className: String = "ProfileImageFragment"

    val imageLiveData = MutableLiveData<Bitmap>()

    private var image: Bitmap? = null

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        EVENT_SHOW_MAP(false)
    }

    fun addImageClicked() {
        logAction(AnalyticsController.ACTION.ADD)
        // The picture is only kept here until confirmed, so it is not saved yet.
        PresentationController.showCameraOptions(false)
    }

    fun confirmClicked() {
        logAction(AnalyticsController.ACTION.TICK)
        // The upload is started without waiting for it; registration ends right away, so a later
        // upload error only shows a toast.
        image?.let { ProfileController.sendPassengerImageData(it) }
        finishRegistration()
    }

    fun confirmSkipped() {
        logAction(AnalyticsController.ACTION.SKIP)
        finishRegistration()
    }

    private fun finishRegistration() {
        // Cleared before the UI state request so that request no longer treats the user as
        // mid-registration.
        ServiceController.isRegistering = false
        ServiceController.sendUIStateRequest()
    }

    /**
     * The camera options leave the chosen picture in ImageController.
     */
    @Subscribe
    fun handle(event: EVENT_NEW_PROFILE_IMAGE) {
        // A null bitmap leaves the earlier picture and the view unchanged.
        ImageController.profileBitmap?.let {
            image = it
            post(imageLiveData, it)
        }
    }

    @Subscribe
    fun handle(event: EVENT_UPLOAD_PASSENGER_IMAGE_ERROR) {
        // Only a toast is shown; the kept picture is not cleared.
        EVENT_UI_SHOW_TOAST(R.string.error_connection_mobile, R.string.error_connection_mobile_message)
    }
}
