/*
 * Feeds the side menu's header and footer from the profile, settings and image controllers, and
 * refreshes them as EventBus events arrive. EVENT_SET_UP_SIDE_MENU does the full fill: the
 * signed-in flag, name, app type, version text and both pictures, and it starts a download for any
 * picture not cached yet. Later profile and image events re-post only the value they change. Every
 * menu action closes the drawer first. Actions that open a screen queue it on a main-looper
 * handler with OPEN_DELAY, while calls, camera options and sign-out run at once.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_DRAWER_BACKGROUND_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_UP_SIDE_MENU
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment
import com.ralvirex.premiumapp3.ui.fragments.MinimumRequirementsFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment
import org.greenrobot.eventbus.Subscribe

/**
 * The side menu header and footer: the user's photo and name, the app version and the links
 * below the menu rows.
 */
class DrawerViewModel : BaseViewModel() {

    companion object {
        /**
         * In milliseconds. Screens open this long after the drawer starts closing.
         */
        private const val OPEN_DELAY = 300L
    }

    val fullNameLiveData = MutableLiveData<String?>()
    val isNationalAppLiveData = MutableLiveData<Boolean>()
    val appVersionLiveData = MutableLiveData<SpannableString?>()
    val isLoggedInLiveData = MutableLiveData<Boolean>()
    val profileImageLiveData = MutableLiveData<RoundedBitmapDrawable?>()
    val backgroundImageLiveData = MutableLiveData<Bitmap?>()

    /**
     * Bound to the main looper, so delayed screen changes run on the UI thread whichever thread
     * calls closeThenShow.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * A null bitmap posts null and clears the header picture. Otherwise the bitmap is wrapped in a
     * circular drawable made with the app's resources.
     */
    private fun postProfileImage(bitmap: Bitmap?) {
        post(
            profileImageLiveData,
            bitmap?.let { RoundedBitmapDrawableFactory.create(ApplicationInstance.context.resources, it).apply { isCircular = true } }
        )
    }

    private fun getAppVersion(): SpannableString? {
        val context = ApplicationInstance.context
        // Null when the package info can't be read or has no version name; the whole method then
        // returns null and the footer gets no version text.
        val versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        } ?: return null
        val text = SpannableString(getString(R.string.app_version, versionName))
        // Bolds the version where it first appears in the formatted string. For example, version
        // 3.1 in a template like "Version %1$s" gives a span over the three characters of "3.1".
        // If the version isn't found, indexOf gives -1 and the text stays plain.
        val start = text.indexOf(versionName)
        if (start >= 0) {
            text.setSpan(StyleSpan(Typeface.BOLD), start, start + versionName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    private fun closeThenShow(show: () -> Unit) {
        PresentationController.drawerClose()
        // The screen lambda runs OPEN_DELAY milliseconds after the close request.
        handler.postDelayed(show, OPEN_DELAY)
    }

    fun onNameBarClicked() = closeThenShow { UserProfileFragment.show() }

    fun onAboutCompanyClicked() = closeThenShow { AboutFragment.show() }

    fun onMinimumRequirementsClicked() = closeThenShow { MinimumRequirementsFragment.show() }

    /**
     * Calls and camera options open straight away, without the delay used for screens.
     */
    fun onCallTelephoneClicked() {
        PresentationController.drawerClose()
        PresentationController.callTelephoneNumber()
    }

    fun onShowCameraClicked() {
        PresentationController.drawerClose()
        PresentationController.showCameraOptions(true)
    }

    /**
     * The device is unregistered from notifications before the user is signed out.
     */
    fun onLogOutClicked() {
        PresentationController.drawerClose()
        // Posted before the token request, so the menu shows the signed-out state at once.
        post(isLoggedInLiveData, false)
        ProfileController.sendFirebaseFetchDeviceTokenForUnregister()
    }

    /**
     * Sent when the home screen starts, which is when a user is signed in.
     */
    @Subscribe
    fun handle(event: EVENT_SET_UP_SIDE_MENU) {
        // The signed-in flag is posted in both cases. When signed out, the other menu values keep
        // whatever they last held.
        post(isLoggedInLiveData, ProfileController.isLoggedIn)
        if (!ProfileController.isLoggedIn) return

        post(fullNameLiveData, ProfileController.profile.fullName)
        post(isNationalAppLiveData, SettingsController.isNationalApp)
        post(appVersionLiveData, getAppVersion())

        // The cached picture, or null, is shown at once. A missing one is then downloaded, and the
        // EVENT_PROFILE_BITMAP_LOADED handler below reads the cache again.
        postProfileImage(ImageController.profileBitmap)
        if (ImageController.profileBitmap == null) ImageController.downloadProfileImage()

        // Same pattern for the background: the cache is shown first, then downloaded if empty and
        // re-read on EVENT_DRAWER_BACKGROUND_BITMAP_LOADED.
        post(backgroundImageLiveData, ImageController.drawerBackgroundBitmap)
        if (ImageController.drawerBackgroundBitmap == null) ImageController.downloadDrawerBackgroundBitmap()
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PROFILE_RESPONSE) {
        // The name is read from ProfileController, not from the event.
        post(fullNameLiveData, ProfileController.profile.fullName)
    }

    @Subscribe
    fun handle(event: EVENT_PROFILE_IMAGE) {
        // Uses the bitmap carried by the event rather than ImageController's cache, unlike the
        // other image handlers.
        postProfileImage(event.bitmap)
    }

    @Subscribe
    fun event(event: EVENT_PROFILE_BITMAP_LOADED) {
        postProfileImage(ImageController.profileBitmap)
    }

    @Subscribe
    fun handle(event: EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE) {
        // After an upload, the header shows whatever ImageController now holds.
        postProfileImage(ImageController.profileBitmap)
    }

    /**
     * Puts back the stored picture in place of the one that failed to upload.
     */
    @Subscribe
    fun handle(event: EVENT_UPLOAD_PASSENGER_IMAGE_ERROR) {
        postProfileImage(ImageController.profileBitmap)
    }

    @Subscribe
    fun handle(event: EVENT_DRAWER_BACKGROUND_BITMAP_LOADED) {
        post(backgroundImageLiveData, ImageController.drawerBackgroundBitmap)
    }
}
