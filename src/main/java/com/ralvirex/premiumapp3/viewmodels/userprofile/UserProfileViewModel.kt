/*
 * Shows the signed-in user's profile, and each row opens its own editor screen. onStart fills the
 * text fields from ProfileController.profile and the delete option from SettingsController. It
 * then shows the cached picture, or a blank placeholder while it starts a download when none is
 * cached. Every picture change arrives as an EventBus event and goes through postImage.
 * EVENT_PROFILE_IMAGE uses the bitmap the event carries, and the other events re-read
 * ImageController.profileBitmap.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile

import android.graphics.Bitmap
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeEmailFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeFirstNameFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeLastNameFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangePasswordFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeTelephoneFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.DeleteAccountFragment
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe

/**
 * Shows the signed in user's details; each row opens its editor.
 */
class UserProfileViewModel : BaseViewModel() {

    companion object {
        fun show(tag: String) {
            PresentationController.show(UserProfileFragment(), tag)
        }
    }

    /**
     * Nullable in its type, but postImage only posts non-null drawables here; a missing picture
     * goes to showBlankProfileImageLiveData instead.
     */
    val profileImageLiveData = MutableLiveData<RoundedBitmapDrawable?>()
    val showBlankProfileImageLiveData = MutableLiveData<Unit>()
    val fullNameLiveData = MutableLiveData<String>()
    val firstNameLiveData = MutableLiveData<String>()
    val lastNameLiveData = MutableLiveData<String>()
    val emailLiveData = MutableLiveData<String>()
    val phoneNumberLiveData = MutableLiveData<String>()
    val canDeleteAccountLiveData = MutableLiveData<Boolean>()

    /**
     * Turns a bitmap into a circular drawable using the application resources. With null, it
     * signals the blank placeholder rather than posting an empty image.
     */
    private fun postImage(bitmap: Bitmap?) {
        if (bitmap != null) {
            post(profileImageLiveData, RoundedBitmapDrawableFactory.create(ApplicationInstance.context.resources, bitmap).apply { isCircular = true })
        } else {
            post(showBlankProfileImageLiveData)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)

        // Refreshed on every start, so changes saved by an editor show on return.
        with(ProfileController.profile) {
            post(fullNameLiveData, fullName)
            post(firstNameLiveData, firstName.orEmpty())
            post(lastNameLiveData, lastName.orEmpty())
            // The email row shows the profile's userName.
            post(emailLiveData, userName.orEmpty())
            post(phoneNumberLiveData, telephone.orEmpty())
        }
        post(canDeleteAccountLiveData, SettingsController.isAccountDeletionEnabled)

        // The cached bitmap is shown first. When it is null the placeholder shows, the download
        // starts, and the picture appears when one of the image events below re-posts it.
        postImage(ImageController.profileBitmap)
        if (ImageController.profileBitmap == null) {
            ImageController.downloadProfileImage()
        }
    }

    /**
     * Only forwards the request as an event; the view model keeps no state for it.
     */
    fun showNavigationButton(show: Boolean) {
        EVENT_SHOW_NAVIGATION_FAB(show)
    }

    fun onFirstNameClicked() = ChangeFirstNameFragment.show()

    fun onLastNameClicked() = ChangeLastNameFragment.show()

    fun onEmailClicked() = ChangeEmailFragment.show()

    fun onPhoneClicked() = ChangeTelephoneFragment.show()

    fun onPasswordClicked() = ChangePasswordFragment.show()

    fun onDeleteProfileClicked() {
        DeleteAccountFragment.show()
    }

    /**
     * Tapping the blank placeholder and tapping a picture open the same camera options.
     */
    fun onProfileInfoImageBlankClicked() {
        PresentationController.showCameraOptions(true)
    }

    fun onProfileInfoImageClicked() {
        PresentationController.showCameraOptions(true)
    }

    @Subscribe
    fun handle(event: EVENT_PROFILE_IMAGE) {
        // Uses the bitmap in the event, not the cache; a null bitmap shows the placeholder.
        postImage(event.bitmap)
    }

    @Subscribe
    fun handle(event: EVENT_PROFILE_BITMAP_LOADED) {
        postImage(ImageController.profileBitmap)
    }

    @Subscribe
    fun handle(event: EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE) {
        // After an upload answer the cached bitmap is shown again, whatever it now holds.
        postImage(ImageController.profileBitmap)
    }

    /**
     * Puts back the stored picture in place of the one that failed to upload.
     */
    @Subscribe
    fun handle(event: EVENT_UPLOAD_PASSENGER_IMAGE_ERROR) {
        EVENT_UI_SHOW_TOAST(R.string.error_connection_mobile, R.string.error_connection_mobile_message)
        postImage(ImageController.profileBitmap)
    }
}
