/*
 * Routes the app's navigation and dialogs through the fragment manager of whichever activity is
 * stored in activity, so that field must be set before any call touches fragments. Full screens
 * are replaced into fragmentContainer with a back-stack entry named by their tag. Custom dialogs
 * are added to dialogFragmentFrame, and the loading and map screens get their own containers. Tags
 * also serve as lookup keys: the pop helpers and duplicate checks decide by whether a fragment
 * with a given tag exists. It also starts outside apps (dialer, browser, custom tabs, email,
 * store) and runs back presses through a fixed chain of handlers.
 */
package com.ralvirex.premiumapp3.services

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.data.CreditCardProvider
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.dialogs.CallBookingDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.CameraBottomSheetDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.CancelBookingDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.CustomDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.MissingCardsDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.PayAtEndDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.PromoAppliedDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.RateBookingDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.RemovePromoDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.RemoveRewardDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.RewardAppliedDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.RewardsInfoDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.RideOnUsDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.TermsUpdateDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.LoadingFragment
import com.ralvirex.premiumapp3.ui.fragments.MapViewFragment
import com.ralvirex.premiumapp3.ui.fragments.PayAtEndFragment
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment
import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment
import com.ralvirex.premiumapp3.ui.fragments.SelectFlightPickupFragment
import com.ralvirex.premiumapp3.ui.fragments.SelectPickupDateFragment
import com.ralvirex.premiumapp3.ui.fragments.TrackingFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.AddCardFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.AddMyPosCardFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.AddMyPosRegisterCardFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.AddPayPalRegisterCardFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.LandingPageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.ProfileImageFragment
import com.ralvirex.premiumapp3.utils.DrawerManager
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.dialogs.MissingCardDialogViewModel
import com.ralvirex.premiumapp3.viewmodels.registration.AddCardViewModel
import com.google.android.gms.common.GoogleApiAvailability
import java.io.Serializable

object PresentationController {
    /**
     * Read from activity on every access, so reassigning activity after the activity is recreated
     * moves all later transactions to the new manager. Reading it before activity is assigned
     * throws UninitializedPropertyAccessException.
     */
    val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    /**
     * Also the context for the intents started here, except the dialer and store listing, which
     * use the application context.
     */
    lateinit var activity: FragmentActivity
    /**
     * Null until setDrawer runs and again after onDestroy; every drawer call below uses a safe
     * call, so it is silently ignored while null.
     */
    private var drawerManager: DrawerManager? = null
    private var _topInset: Int? = null
    /**
     * Reading this before a value is stored throws a NullPointerException from the !!, so callers
     * check hasInsets first.
     */
    var topInset: Int
        get() = _topInset!!
        set(value) {
            _topInset = value
        }
    val hasInsets get() = _topInset != null
    var showFooter: Boolean = false
    var mapShown: Boolean = false

    /**
     * On API 31 (S) and later the default vibrator comes from VibratorManager; older releases
     * fetch the Vibrator service directly. Both use the application context, and the result is
     * null when the service is not available.
     */
    val vibratorService: Vibrator?
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager =
                    ApplicationInstance.context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager?
                vibratorManager?.defaultVibrator
            } else {
                ApplicationInstance.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            }
        }

    /**
     * Request code handed to getErrorDialog in showGoogleDialog; onActivityResult compares against
     * the same value to know a result came back from that dialog.
     */
    private const val INVALID_GOOGLE_PLAY_RESULT = 9000

    /**
     * The cast is unchecked: because of type erasure, a fragment of another type under this tag is
     * not caught here but fails with ClassCastException where the caller uses it as T.
     */
    fun <T : Fragment> findFragmentByTag(fragmentTag: String): T? {
        @Suppress("UNCHECKED_CAST")
        return fragmentManager.findFragmentByTag(fragmentTag) as T?
    }

    fun hasFragmentByTag(fragmentTag: String): Boolean {
        return findFragmentByTag<Fragment>(fragmentTag) != null
    }

    /**
     * True only when a CustomMessageDialogFragment is registered under its class-name tag and
     * reports isShowing; onBackPressed finds the same dialog by container id instead.
     */
    val isMessageDialogShowing: Boolean
        get() {
            val messageDialogFragment =
                findFragmentByTag<CustomMessageDialogFragment>("CustomMessageDialogFragment")
            return messageDialogFragment != null && messageDialogFragment.isShowing
        }

    fun callBooking(booking: BookingContent?) {
        showDialog(CallBookingDialogFragment(), booking)
    }

    fun callBookingVendor(booking: BookingContent?) {
        // A null booking also makes this true, so the !! below only runs when both booking and
        // vendorPhone are present; otherwise the taxi service number from settings is dialled.
        if (booking?.vendorPhone.isNullOrEmpty())
            callTelephoneNumber()
        else
            callTelephoneNumber(booking!!.vendorPhone)
    }

    /**
     * The default is read from SettingsController at each call, and a null or empty number does
     * nothing. ACTION_DIAL only opens the dialer with the number filled in; NEW_TASK is needed
     * because the intent is started from the application context rather than an activity.
     */
    fun callTelephoneNumber(phoneNumber: String? = SettingsController.taxiServiceTelephoneNumber) {
        if (!phoneNumber.isNullOrEmpty()) {
            try {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.data = Uri.parse("tel:$phoneNumber")
                ApplicationInstance.context.startActivity(intent)
            } catch (ex: SecurityException) {
                // A SecurityException becomes a permission check for the MakeCall module; any
                // other failure is dropped.
                PermissionsController.checkModulePermission(PermissionsController.Modules.MakeCall, true)
            } catch (ignored: Exception) {
            }
        }
    }

    fun createLoadingScreen() {
        // The tag check keeps repeated calls from adding a second loading screen.
        // commitAllowingStateLoss lets the commit go through after state is saved instead of
        // throwing, at the cost that the change may be lost when the activity is restored.
        if (findFragmentByTag<Fragment>("LoadingFragment") == null) {
            fragmentManager
                .beginTransaction()
                .replace(R.id.loadingFragment, LoadingFragment(), "LoadingFragment")
                .commitAllowingStateLoss()
        }
    }

    fun destinationSelected() {
        // When ASAP bookings are not allowed but the current booking is ASAP, a time must be
        // picked first, so the pickup time screen comes before the booking screen.
        if (!SettingsController.allowAsap() && BookingController.isAsapBooking()) {
            showPickUpTime()
        } else {
            BookingFragment.show()
        }
    }

    fun drawerClose() {
        drawerManager?.closeDrawer()
    }

    fun drawerLockClosed() {
        drawerManager?.lock()
    }

    fun drawerLockClosedDelayed(delay: Long) {
        drawerManager?.lockDrawerDelayed(delay)
    }

    fun drawerOpen() {
        drawerManager?.openDrawer()
    }

    fun drawerUnlockOpen() {
        drawerManager?.unlock()
    }

    fun finish() {
        activity.finish()
    }

    fun onActivityResult(requestCode: Int) {
        // Any other request code is ignored; when the Google Play error dialog returns, the UI
        // state is requested again.
        if (requestCode == INVALID_GOOGLE_PLAY_RESULT) {
            ServiceController.sendUIStateRequest()
        }
    }

    /**
     * Each handler below consumes the press and returns, so the order sets priority: a visible
     * camera sheet, a showing message dialog, the first showing custom dialog, the drawer, then
     * the current screen. Only when the top of fragmentContainer is not a BaseFragment is the back
     * stack popped directly.
     */
    fun onBackPressed() {
        val cameraSheet =
            findFragmentByTag<CameraBottomSheetDialogFragment>("CameraBottomSheetDialogFragment")
        if (cameraSheet != null && cameraSheet.isVisible) {
            cameraSheet.dismiss()
            return
        }

        // Found by container id rather than by tag, and hidden with Action.Back.
        val customMessageDialogFragment =
            fragmentManager.findFragmentById(R.id.customMessageDialogFragment) as CustomMessageDialogFragment?
        if (customMessageDialogFragment != null && customMessageDialogFragment.isShowing) {
            customMessageDialogFragment.hideDialog(CustomMessageDialogFragment.Action.Back)
            return
        }

        // Only the first showing CustomDialogFragment in the manager's list is hidden per press;
        // another showing one waits for the next press.
        @Suppress("UNCHECKED_CAST")
        val customDialogFragment =
            fragmentManager.fragments.filterIsInstance<CustomDialogFragment<*>>()
                .firstOrNull { it.isShowing } as CustomDialogFragment<*>?
        if (customDialogFragment != null) {
            customDialogFragment.hideDialog()
            return
        }

        // A null manager yields null, which is not true, so the press falls through to the current
        // screen.
        if (drawerManager?.onBackPressed() == true) {
            return
        }

        if (fragmentManager.findFragmentById(R.id.fragmentContainer) is BaseFragment<*>) {
            val currentFragment =
                fragmentManager.findFragmentById(R.id.fragmentContainer) as BaseFragment<*>?
            currentFragment?.onBackKeyPressed()
        } else
            fragmentManager.popBackStack()
    }

    fun onDestroy() {
        // Only the drawer reference is dropped; activity keeps pointing at the old activity until
        // it is reassigned.
        drawerManager = null
    }

    fun openNotificationBooking(foundBooking: BookingContent?, showRating: Boolean) {
        // Home is restored first so the booking screens stack on top of it. The rating screen only
        // follows when the booking is neither being placed nor awaiting confirmation and
        // showRating is set, and the prompt is saved before the screen opens. A null booking opens
        // the booking list instead.
        popToHomeFragment()
        if (foundBooking != null) {
            showBookingScreen(foundBooking)
            if (!PlaceBookingController.showPlaceBooking(foundBooking) &&
                !TrackingController.showBookingConfirmation(foundBooking) &&
                showRating
            ) {
                PreferencesController.saveBookingRatingPrompted(foundBooking.bookingId)
                RateBookingFragment.show(foundBooking.bookingId)
            }
        } else {
            BookingListFragment.show()
        }
    }

    fun openNotificationPaymentRequired(notificationBooking: BookingContent) {
        // Home is restored first so the pay-at-end screen sits directly above it.
        popToHomeFragment()
        PayAtEndFragment.show(notificationBooking.bookingId)
    }

    /**
     * Any failure, including no app being able to open the URI, is caught and dropped, so the call
     * silently does nothing.
     */
    fun openWebPage(uri: String?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse(uri)
            activity.startActivity(intent)
        } catch (ignored: Exception) {
        }
    }

    fun popAllFragments() {
        try {
            CrashlyticsController.log("popAllAndSplashFragments")
            // A null name with POP_BACK_STACK_INCLUSIVE removes every back-stack entry. The pop is
            // queued rather than run at once, so a transaction committed right after it runs after
            // the pop.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } catch (ex: Exception) {
            CrashlyticsController.recordException(ex)
        }
    }

    fun popBackStack() {
        try {
            CrashlyticsController.log("popBackStack")
            fragmentManager.popBackStack()
        } catch (ex: Exception) {
            CrashlyticsController.recordException(ex)
        }
    }

    fun popBackStack(fragmentTag: String) {
        try {
            CrashlyticsController.log("popBackStack: $fragmentTag")
            // && binds tighter than ||. So CurrentLocationFragment, or any absent tag while logged
            // in, goes home; LandingPageFragment, or an absent tag while logged out, goes to
            // landing; anything else pops to its entry. Example: "LandingPageFragment" absent
            // while logged in matches the first branch and goes home.
            if (fragmentTag == "CurrentLocationFragment" ||
                !hasFragmentByTag(fragmentTag) && ProfileController.isLoggedIn
            ) {
                popToHomeFragment()
            } else if (fragmentTag == "LandingPageFragment" ||
                !hasFragmentByTag(fragmentTag) && ProfileController.isLoggedIn.not()
            ) {
                popToLandingFragment()
            } else {
                // Flag 0 pops the entries above the one named fragmentTag and leaves that entry on
                // top; the name matches because show() uses the tag as the back-stack name.
                fragmentManager.popBackStack(fragmentTag, 0)
            }
        } catch (ex: Exception) {
            CrashlyticsController.recordException(ex)
        }
    }

    fun popToBookingFragment() {
        try {
            CrashlyticsController.log("popToBookingFragment")
            // When a BookingFragment exists, the whole back stack is popped rather than only the
            // entries above it; otherwise a new one is shown through its own show helper. The home
            // and landing helpers below follow the same pattern.
            if (hasFragmentByTag("BookingFragment")) {
                fragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } else {
                BookingFragment.show()
            }
        } catch (ex: Exception) {
            CrashlyticsController.recordException(ex)
        }
    }

    fun popToHomeFragment() {
        try {
            CrashlyticsController.log("popToHomeFragment")
            // Target of popBackStack(tag) for CurrentLocationFragment and absent tags while logged
            // in, and of both notification openers.
            if (hasFragmentByTag("CurrentLocationFragment")) {
                fragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } else {
                CurrentLocationFragment.show()
            }
        } catch (ex: Exception) {
            CrashlyticsController.recordException(ex)
        }
    }

    fun popToLandingFragment() {
        try {
            CrashlyticsController.log("popToLandingFragment")
            if (hasFragmentByTag("LandingPageFragment")) {
                fragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } else {
                LandingPageFragment.show()
            }
        } catch (ex: Exception) {
            CrashlyticsController.recordException(ex)
        }
    }

    fun sendEmail(emailAddress: String?) {
        try {
            // SENDTO with a mailto URI limits the choice to email apps. The chooser is titled with
            // the email_us string, and any failure is dropped.
            val intent = Intent(
                Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", emailAddress, null)
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(
                Intent.createChooser(
                    intent,
                    ApplicationInstance.context.getString(R.string.email_us)
                )
            )
        } catch (ignored: Exception) {
        }
    }

    fun setDrawer(drawer: DrawerLayout?) {
        // The manager is created once and reused; each call reruns setup with the given drawer,
        // which may be null.
        if (drawerManager == null) {
            drawerManager = DrawerManager()
        }
        drawerManager!!.setup(drawer)
    }

    /**
     * Each call gets a fresh empty Bundle as its default args, and by default the screen is added
     * to the back stack under fragmentTag.
     */
    fun show(
        fragment: BaseFragment<*>,
        fragmentTag: String,
        args: Bundle? = Bundle(),
        transitionName: String? = null,
        sharedView: View? = null,
        addToBackStack: Boolean = true
    ) {
        CrashlyticsController.log("Show: $fragmentTag")
        // Without a back-stack entry, the existing stack is cleared first. Since the pop is queued
        // ahead of the replace below, the new screen is left with nothing to go back to.
        if (!addToBackStack) {
            popAllFragments()
        }

        val transaction = fragmentManager.beginTransaction()
        // A shared-element transition is only added when both the view and the transition name are
        // given; either one alone is ignored.
        if (transitionName != null && sharedView != null) {
            transaction.addSharedElement(sharedView, transitionName)
        }

        // Passing null for args sets the fragment's arguments to null.
        fragment.arguments = args
        if (addToBackStack) {
            // The tag is also the back-stack entry name that popBackStack(fragmentTag) looks up.
            transaction.addToBackStack(fragmentTag)
        }
        transaction
            .replace(R.id.fragmentContainer, fragment, fragmentTag)
            .commitAllowingStateLoss()
    }

    fun showAddCardFragment(
        purpose: AddCardViewModel.Purpose,
        fromSideMenu: Boolean = false,
        flow: AnalyticsController.FLOW,
    ) {
        // While registering, a profile that cannot pay by credit card skips the card step and goes
        // straight to the profile image screen, as does any provider not listed. Outside
        // registration, PayPal uses the generic AddCardFragment, and an unlisted provider shows
        // nothing.
        if (purpose == AddCardViewModel.Purpose.IsRegistering) {
            if (ProfileController.profile.canPayCreditCard) {
                when (SettingsController.creditCardProvider) {
                    CreditCardProvider.MyPOS -> {
                        AddMyPosRegisterCardFragment.show()
                    }

                    CreditCardProvider.Opayo, CreditCardProvider.TalroNo, CreditCardProvider.Custom -> {
                        AddCardFragment.show(purpose, fromSideMenu, flow)
                    }

                    CreditCardProvider.PayPal -> {
                        AddPayPalRegisterCardFragment.show()
                    }

                    else -> {
                        ProfileImageFragment.show()
                    }
                }
            } else {
                ProfileImageFragment.show()
            }
        } else {
            when (SettingsController.creditCardProvider) {
                CreditCardProvider.MyPOS -> {
                    AddMyPosCardFragment.show(false, fromSideMenu, flow)
                }

                CreditCardProvider.Opayo,
                CreditCardProvider.TalroNo,
                CreditCardProvider.PayPal,
                CreditCardProvider.Custom -> {
                    AddCardFragment.show(purpose, fromSideMenu, flow)
                }

                else -> {
                }
            }
        }
    }

    fun showBookingCancellationFailure(booking: BookingContent?) {
        // cancelListener calls the vendor, which falls back to the service number when the booking
        // has no vendor phone.
        EVENT_UI_SHOW_MESSAGE_DIALOG(
            R.string.booking_cancellation_failed_title,
            R.string.booking_cancellation_failed,
            R.string.booking_cancellation_close,
            R.string.booking_cancellation_call,
            CustomMessageDialogFragment.DialogStyle.TWO_BUTTON,
            cancelListener = { callBookingVendor(booking) })
    }

    fun showBookingScreen(booking: BookingContent?, fromBookingList: Boolean = false) {
        // A null booking shows nothing. The first matching check wins: payment due at the end, a
        // booking still being placed (started before its screen is shown), a booking awaiting
        // confirmation, and otherwise live tracking.
        if (booking != null) {
            if (TrackingController.showBookingPayAtEnd(booking)) {
                PayAtEndFragment.show(booking.bookingId)
            } else if (PlaceBookingController.showPlaceBooking(booking)) {
                PlaceBookingController.startBookingPlaced(booking)
                PlaceBookingFragment.show()
            } else if (TrackingController.showBookingConfirmation(booking)) {
                // The third argument, the slot that showPlaceBookingResult fills with isAsap, gets
                // the inverse of isPreBook.
                BookingConfirmationFragment.show(
                    booking.bookingId,
                    false,
                    booking.isPreBook.not(),
                    fromBookingList
                )
            } else {
                TrackingFragment.show(booking.bookingId, fromBookingList)
            }
        }
    }

    fun showCV2Request(cv2Length: Int, onConfirm: (String) -> Unit) {
        // A length of 4 selects the Amex wording of the message; the text entered in the dialog is
        // passed to onConfirm.
        EVENT_UI_SHOW_MESSAGE_DIALOG(
            R.string.booking_screen_enter_cv2_title,
            if (cv2Length == 4) R.string.dialog_cv2_message_amex else R.string.dialog_cv2_message,
            R.string.booking_screen_dialogue_ok,
            R.string.booking_screen_dialogue_cancel,
            CustomMessageDialogFragment.DialogStyle.TWO_BUTTON,
            CustomMessageDialogFragment.DialogTheme.BLUE,
            (3 or 4).toByte(),
            cv2Length,
            cv2Length,
            R.string.booking_screen_enter_cv2_hint,
            confirmListener = { onConfirm(it) })
    }

    fun showCameraOptions(save: Boolean) {
        CrashlyticsController.log("Show: CameraBottomSheetDialogFragment")

        // Unlike showDialog, this does not look for an existing sheet first. The tag given to show
        // is the one onBackPressed uses to find and dismiss the sheet.
        val cameraOptions = CameraBottomSheetDialogFragment()
        // The image URI from UiUtility and the save flag are passed in the arguments under URI_KEY
        // and SAVE_KEY.
        val args = Bundle().apply {
            putParcelable("URI_KEY", UiUtility.imageURI())
            putBoolean("SAVE_KEY", save)
        }
        cameraOptions.arguments = args
        cameraOptions.show(fragmentManager, "CameraBottomSheetDialogFragment")
    }

    fun showCancelBookingDialog(booking: BookingContent?) {
        showDialog(CancelBookingDialogFragment(), booking)
    }


    fun showCustomTab(url: String) {
        val myUrl = Uri.parse(url)
        val customTabsIntentBuilder = CustomTabsIntent.Builder()
        // The single secondary colour fills the toolbar, navigation bar and secondary toolbar.
        val customTabColorSchemeParams = CustomTabColorSchemeParams.Builder()
            .setToolbarColor(SettingsController.secondaryColour)
            .setNavigationBarColor(SettingsController.secondaryColour)
            .setSecondaryToolbarColor(SettingsController.secondaryColour)
            .build()

        // A secondary colour that is legible against white counts as dark, so the params are
        // registered for the dark scheme; otherwise they go to the light scheme.
        val defaultBrowser = if (UiUtility.isColourLegibleAgainstWhite(SettingsController.secondaryColour)) {
            CustomTabsIntent.COLOR_SCHEME_DARK
        } else {
            CustomTabsIntent.COLOR_SCHEME_LIGHT
        }
        val customTabsIntent = customTabsIntentBuilder
            .setColorSchemeParams(defaultBrowser, customTabColorSchemeParams)
            .build()
        try {
            customTabsIntent.launchUrl(activity, myUrl)
        } catch (error: Exception) {
            // If the custom tab cannot launch, the URL is opened with a plain VIEW intent; if that
            // also fails, nothing happens.
            try {
            val intent = Intent(Intent.ACTION_VIEW)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = myUrl
                activity.startActivity(intent)
        } catch (ignored: Exception) {
            }
        }
    }

    fun showDefaultPaymentDialog(
        paymentMethodId: Long,
        paymentType: PaymentMethod.PaymentType,
        flow: AnalyticsController.FLOW
    ) {
        // When the chosen type is already the default, setup completes at once and no dialog
        // appears.
        if (WalletController.isAlreadyDefaultPaymentMethod(paymentType)) {
            WalletController.paymentSetupComplete(paymentMethodId, paymentType)
            return
        }

        fun getMessage() = when (paymentType) {
            PaymentMethod.PaymentType.CREDIT_CARD -> R.string.default_payment_dialog_description_card
            PaymentMethod.PaymentType.PERSONAL_ACCOUNT -> R.string.default_payment_dialog_description_account
            else -> R.string.default_payment_dialog_description
        }

        // The same reporter object is used for the screen log and for every button action, so all
        // of them report the same flow.
        val dialogScreenReporter = DialogScreenReporterFlowName(flow)
        AnalyticsController.logScreen(dialogScreenReporter)

        // Only the confirm button sends the set-default request; cancel and back both finish setup
        // without changing the default.
        EVENT_UI_SHOW_MESSAGE_DIALOG(
            R.string.default_payment_dialog_title,
            getMessage(),
            style = CustomMessageDialogFragment.DialogStyle.TWO_ICON,
            theme = CustomMessageDialogFragment.DialogTheme.DARK,
            confirmListener = {
                AnalyticsController.logAction(dialogScreenReporter, AnalyticsController.ACTION.YES)
                WalletController.sendSetDefaultPaymentMethod(PaymentMethod(paymentMethodId, paymentType))
            },
            cancelListener = {
                AnalyticsController.logAction(dialogScreenReporter, AnalyticsController.ACTION.NO)
                WalletController.paymentSetupComplete(paymentMethodId, paymentType)
            },
            backListener = {
                AnalyticsController.logAction(dialogScreenReporter, AnalyticsController.ACTION.BACK)
                WalletController.paymentSetupComplete(paymentMethodId, paymentType)
            },
        )
    }

    fun showDeliveryScreen() {
        // Coordinates are appended as a query unless isNullIsland reports the current position.
        // For example, latitude 51.5 and longitude -0.1 give the base URL followed by
        // ?lat=51.5&lng=-0.1.
        var bookingPointDeliveryUrl = SettingsController.getBookingPointDeliveryUrl()
        val currLatLng = LocationController.currentLatLng
        if (!currLatLng.isNullIsland()) {
            bookingPointDeliveryUrl += "?lat=${currLatLng.latitude}&lng=${currLatLng.longitude}"
        }
        showCustomTab(bookingPointDeliveryUrl)
    }

    /**
     * content defaults to the Integer 1, so dialogs opened without content still receive a
     * Serializable. newFragment is only used when no dialog with its tag exists; otherwise it is
     * dropped and the existing one is reused.
     */
    private fun showDialog(newFragment: CustomDialogFragment<*>, content: Serializable? = 1) {
        val tag = newFragment.fragmentTag
        newFragment.arguments = Bundle()
        CrashlyticsController.log("Show: $tag")
        // A dialog added by a call just before is found rather than added again.
        fragmentManager.executePendingTransactions()
        var fragment = findFragmentByTag<CustomDialogFragment<*>>(tag)
        if (fragment == null) {
            fragment = newFragment
            fragmentManager.beginTransaction()
                .add(R.id.dialogFragmentFrame, fragment, tag)
                .commitAllowingStateLoss()
        }
        // A dialog that is already showing is left alone, so a second call does not hand it new
        // content.
        if (!fragment.isShowing) {
            fragment.show(content)
        }
    }

    fun showGoogleDialog() {
        val resultCode =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ApplicationInstance.context)
        val errorDialog: Dialog? =
            GoogleApiAvailability.getInstance().getErrorDialog(
                activity,
                resultCode,
                INVALID_GOOGLE_PLAY_RESULT
            )
        // When GoogleApiAvailability returns no dialog for the result code, a one-button message
        // is shown instead, and its OK button closes the activity.
        if (errorDialog != null) {
            errorDialog.show()
        } else {
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                R.string.google_play_services_error,
                R.string.google_play_services_error_message,
                R.string.ok,
                style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
                confirmListener = { finish() }
            )
        }
    }

    fun showMap() {
        CrashlyticsController.log("Show: MapViewFragment")
        // The map is created once, and later calls keep the existing one. It is replaced into
        // mapFragmentContainer without a back-stack entry, so popping the back stack never removes
        // it.
        val fragment = findFragmentByTag<Fragment>("MapViewFragment")
        if (fragment == null) {
            fragmentManager.beginTransaction()
                .replace(R.id.mapFragmentContainer, MapViewFragment(), "MapViewFragment")
                .commitAllowingStateLoss()
        }
    }

    fun showMissingCardsDialog(events: MissingCardDialogViewModel.Events) {
        showDialog(MissingCardsDialogFragment(), events)
    }

    fun showPayAtEndDialogFragment() {
        // No content is passed, so showDialog gives this and the other dialogs opened without
        // content the default value 1.
        showDialog(PayAtEndDialogFragment())
    }

    fun showPickUpTime() {
        // Airport and flight pickups get the flight screen; every other pickup gets the date
        // picker.
        if (BookingController.isPickupAirport() || BookingController.isPickupFlight()) {
            SelectFlightPickupFragment.show()
        } else {
            SelectPickupDateFragment.show()
        }
    }

    fun showPlaceBookingResult(bookingId: Int, showConfirmation: Boolean, isAsap: Boolean) {
        // The stack is cleared first, so the result screen has no back-stack entries below it.
        popAllFragments()
        if (showConfirmation) {
            // The second argument is true here, while showBookingScreen passes false in the same
            // slot.
            BookingConfirmationFragment.show(bookingId, true, isAsap, false)
        } else {
            TrackingFragment.show(bookingId, false)
        }
    }

    fun showPromoAppliedDialogFragment() {
        showDialog(PromoAppliedDialogFragment())
    }

    fun showRateBookingDialog(booking: BookingContent?) {
        showDialog(RateBookingDialogFragment(), booking)
    }

    fun showRemovePromoDialogFragment() {
        showDialog(RemovePromoDialogFragment())
    }

    fun showRemoveRewardDialogFragment() {
        showDialog(RemoveRewardDialogFragment())
    }

    fun showRewardAppliedDialogFragment() {
        showDialog(RewardAppliedDialogFragment())
    }

    fun showRewardsInfoDialogFragment() {
        showDialog(RewardsInfoDialogFragment())
    }

    fun showRideOnUsDialogFragment() {
        showDialog(RideOnUsDialogFragment())
    }

    fun showStoreListing() {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Started from the application context, hence NEW_TASK; any failure to open updateUrl
            // is silently ignored.
            intent.data = Uri.parse(ProfileController.updateUrl)
            ApplicationInstance.context.startActivity(intent)
        } catch (ignored: Exception) {
        }
    }

    fun showTermsUpdateDialogFragment() {
        showDialog(TermsUpdateDialogFragment())
    }

    /**
     * The class is both a function returning the flow and the analytics reporter. flowName returns
     * the object itself, so invoking flowName yields the flow passed in.
     */
    private class DialogScreenReporterFlowName(private val flow: AnalyticsController.FLOW) : () -> AnalyticsController.FLOW, AnalyticsScreenReporter {
        override fun invoke() = flow
        override val flowName = this
        /**
         * The screen name is fixed, and className is fixed to the message dialog's class name.
         */
        override val screenName = { "DefaultPaymentDialog" }
        override val className = "CustomMessageDialogFragment"
    }
}
