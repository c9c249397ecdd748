/*
 * Keeps the signed-in user's profile in memory and turns account actions into feed requests:
 * login, auto login, registration, profile edits, validation codes, password changes and account
 * deletion. The results come back on the bus to the @Subscribe handlers. The state-based handlers
 * map SUCCESS, or FAILED and TIMEOUT together, to an event for the views; apart from the image
 * upload handler, they ignore every other state. Being logged in means both userProfile and the
 * token held by Tasks are set. The login paths fill both and then start follow-up work, while
 * signOut and the EVENT_LOG_OUT and EVENT_INITIALISE handlers clear them. Profile accessors unwrap
 * userProfile with !!, so they may only be used while a user is loaded.
 */
package com.ralvirex.premiumapp3.services

import android.graphics.Bitmap

import com.ralvirex.premiumapp3.events.EVENT_ACCOUNT_VERIFICATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_PASSWORD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_PASSWORD_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_DELETE_ACCOUNT_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_PASSWORD_VALIDATION
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOGIN_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SEND_PASSWORD_EMAIL_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_EMAIL_ADDRESS
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_TELEPHONE
import com.ralvirex.premiumapp3.feed.AccountVerification
import com.ralvirex.premiumapp3.feed.ChangePassword
import com.ralvirex.premiumapp3.feed.CheckForceUpdate
import com.ralvirex.premiumapp3.feed.ConfirmValidationCode
import com.ralvirex.premiumapp3.feed.ConfirmValidationCodeForEmail
import com.ralvirex.premiumapp3.feed.DeleteProfile
import com.ralvirex.premiumapp3.feed.GetMyProfile
import com.ralvirex.premiumapp3.feed.GetPasswordValidationRegex
import com.ralvirex.premiumapp3.feed.LegacyLogin
import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.feed.RegisterDeviceForToken
import com.ralvirex.premiumapp3.feed.SaveProfile
import com.ralvirex.premiumapp3.feed.SendPasswordEmail
import com.ralvirex.premiumapp3.feed.SendValidationCode
import com.ralvirex.premiumapp3.feed.UnRegisterDeviceForToken
import com.ralvirex.premiumapp3.feed.UploadPassengerImage
import com.ralvirex.premiumapp3.feed.ValidateEmailAddress
import com.ralvirex.premiumapp3.feed.ValidateTelephone
import com.ralvirex.premiumapp3.feeddata.UserProfile
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.FormatUtility
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.Tasks.State
import com.bugsee.library.Bugsee
import com.google.firebase.messaging.FirebaseMessaging

import java.util.Calendar

import org.greenrobot.eventbus.Subscribe

object ProfileController {
    /**
     * Null means no user is loaded. Only loginSuccess and a successful Register set it, and only
     * the EVENT_LOG_OUT and EVENT_INITIALISE handlers clear it.
     */
    private var userProfile: UserProfile? = null

    /**
     * Set only when a login or force-update check reports an out-of-date version. It is cleared on
     * log out and initialise, and a later non-update result leaves it untouched.
     */
    var updateUrl: String? = null

    /**
     * A Kotlin object runs init on first access, so handlers receive nothing until some code has
     * touched ProfileController.
     */
    init {
        // Register as a subscriber to receive network responses
        Bus.registerSubscriber(this)
    }

    fun sendLoginRequest(username: String, password: String) {
        // The flag is reset before each manual login. The progress view shown next is dismissed by
        // handle(Login) only on failure.
        ServiceController.isTimedOut = false
        // Begin waiting
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        // Begin new request
        Tasks.clearToken()
        Login.perform(username, password)
    }

    /**
     * Picks one path in order: a stored auto-login token loads the profile, otherwise stored
     * legacy credentials log in, otherwise only a force-update check runs. An empty token string
     * counts as no token, and loginError and signOut store exactly that.
     */
    fun sendAutoLoginRequest() {
        Tasks.clearToken()
        val autoLoginToken: String = PreferencesController.getAutoLoginToken()
        if (autoLoginToken.isNotEmpty()) {
            GetMyProfile.perform(autoLoginToken)
            return
        }
        if (PreferencesController.hasLegacyLoginCredentials()) {
            LegacyLogin.perform(
                PreferencesController.getLegacyLoginUserName(),
                PreferencesController.getLegacyLoginPassword()
            )
            return
        }
        CheckForceUpdate.perform()
    }

    /**
     * Shared failure path for the Login, LegacyLogin and GetMyProfile responses. When the version
     * is out of date, stored credentials are kept so a later auto login can still use them.
     */
    private fun loginError(response: LoginCheck) {
        ServiceController.isUpdateRequired = response.isVersionOutOfDate()
        if (ServiceController.isUpdateRequired) {
            updateUrl = response.updateUrl()
        } else {
            // Blanking the token and both legacy fields makes the next sendAutoLoginRequest fall
            // through to CheckForceUpdate rather than retry bad credentials.
            PreferencesController.setAutoLoginToken("")
            PreferencesController.setLegacyLoginUserName("")
            PreferencesController.setLegacyLoginPassword("")
            Tasks.clearToken()
        }
        // Logged in both branches, then the UI state request lets screens react to
        // isUpdateRequired or the cleared login.
        AnalyticsController.logLoginEvent(success = false, type = response.type())
        ServiceController.sendUIStateRequest()
    }

    /**
     * Requires the response to carry a token and a profile with a userName. The !! unwraps throw a
     * NullPointerException otherwise. Clearing the legacy credentials first means later auto
     * logins take the token path only.
     */
    private fun loginSuccess(response: LoginCheck) {
        PreferencesController.setLegacyLoginUserName("")
        PreferencesController.setLegacyLoginPassword("")
        // Store our token for future requests
        PreferencesController.setAutoLoginToken(response.token()!!)
        // Store the current date and time
        PreferencesController.setPassengerImageDate(Calendar.getInstance())
        // Set our token store to immediately start using the token
        Tasks.setToken(response.token())
        // Save to property
        userProfile = response.profile()
        // Update preferences
        PreferencesController.initialiseUserPreferences(userProfile!!.userName!!)
        // Runs only after userProfile and the Tasks token are set, because loggedIn reads profile
        // and checks isLoggedIn.
        loggedIn(response.type())
    }

    /**
     * The order matters. Crash reporting and analytics read profile, and the device token fetch
     * needs isLoggedIn to be true. The booking list is forced with the login type so every new
     * session reloads it.
     */
    private fun loggedIn(type: LoginCheck.LoginType) {
        setupCrashlytics()
        AnalyticsController.logUserId(profile.userId.toString())
        AnalyticsController.logLoginEvent(success = true, type = type)
        sendFirebaseFetchDeviceToken()
        // The booking follows the wallet from this first download on, before any screen uses it.
        BookingController
        WalletController.getPaymentMethods()
        BookingListController.sendGetAppBookingList(force = true, loginType = type)
        ServiceController.sendUIStateRequest()
    }

    fun getPasswordValidationRules(email: String? = null) {
        GetPasswordValidationRegex.perform(email)
    }

    fun sendRegisterRequest(
        fullName: String,
        email: String,
        clearPassword: String,
        password: String,
        phoneNo: String,
        countryId: String,
        token: String
    ) {
        Tasks.clearToken()
        Register.perform(
            fullName,
            email,
            clearPassword,
            password,
            phoneNo,
            countryId,
            token
        )
    }

    /**
     * The default values read profile when the call is made, so calling with any argument omitted
     * throws if no user is loaded. Null telephone, country, password, token or terms values are
     * passed through unchanged. Only the username and the two names fall back to the profile.
     */
    fun saveProfile(
        username: String? = profile.userName,
        firstName: String? = profile.firstName,
        lastName: String? = profile.lastName,
        telephoneNumber: String? = profile.telephone,
        countryId: String? = profile.countryId,
        oldPassword: String? = null,
        token: String? = null,
        termsAcceptedUpdate: Int? = null
    ) {
        // Callers that pass null for a name or the username mean "unchanged", as the defaults do.
        SaveProfile.perform(
            username ?: profile.userName,
            firstName ?: profile.firstName,
            lastName ?: profile.lastName,
            telephoneNumber,
            countryId,
            oldPassword,
            token,
            termsAcceptedUpdate
        )
    }

    fun deleteAccount(password: String, reason: String) {
        DeleteProfile.perform(password, reason)
    }

    fun sendPinRequest(phoneNumber: String?, email: String?, token: String? = null) {
        SendValidationCode.perform(phoneNumber, email, token)
    }

    /**
     * EVENT_PROFILE_IMAGE is posted at once with the local bitmap, before the upload result
     * arrives. A failed upload later posts only EVENT_UPLOAD_PASSENGER_IMAGE_ERROR.
     */
    fun sendPassengerImageData(thumb: Bitmap) {
        UploadPassengerImage.perform(thumb)
        EVENT_PROFILE_IMAGE(thumb)
    }

    fun sendValidatePinRequest(phoneNumber: String?, email: String?, code: String?) {
        ConfirmValidationCode.perform(phoneNumber, email, code)
    }

    fun sendPasswordEmail(emailAddress: String) {
        SendPasswordEmail.perform(emailAddress)
    }

    fun validateEmailAddress(email: String) {
        ValidateEmailAddress.perform(email)
    }

    fun validateTelephone(telephone: String, countryId: String?) {
        ValidateTelephone.perform(telephone, countryId)
    }

    fun sendValidatePinForEmailRequest(phoneNumber: String?, code: String?) {
        ConfirmValidationCodeForEmail.perform(phoneNumber, code)
    }

    fun sendAccountVerificationRequest(password: String) {
        // Create hash from password and send for verification
        val hash = FormatUtility.getMD5String(password)
        // If no MD5 hash can be made, the views get a null result immediately and no progress view
        // is shown or needs dismissing.
        if (hash == null) {
            EVENT_ACCOUNT_VERIFICATION_RESPONSE(null)
        } else {
            // Begin waiting
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)

            // Begin new request
            AccountVerification.perform(hash, password)
        }
    }

    /**
     * Asks Firebase for the device token asynchronously. Nothing is requested if the user is not
     * logged in at call time.
     */
    private fun sendFirebaseFetchDeviceToken() {
        if (this.isLoggedIn) {
            FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener {
                    var token: String? = null
                    try {
                        // Reading result of a failed task throws. The exception is swallowed and
                        // token stays null, so registration is simply skipped.
                        token = it.result
                    } catch (ignored: Exception) {
                    }
                    this.registerFirebaseToken(true, token)
                }
        }
    }

    /**
     * Starts the logout path: the device token is unregistered, then signOut runs. If the user is
     * not logged in when this is called, no sign-out happens here.
     */
    fun sendFirebaseFetchDeviceTokenForUnregister() {
        if (this.isLoggedIn) {
            FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener {
                    var token: String? = null
                    try {
                        token = it.result
                    } catch (ignored: Exception) {
                    }
                    this.registerFirebaseToken(false, token)
                }
        }
    }

    /**
     * isLoggedIn is checked again because the Firebase callback can arrive after the session has
     * already ended.
     */
    private fun registerFirebaseToken(register: Boolean, deviceToken: String?) {
        if (this.isLoggedIn) {
            if (register) {
                if (deviceToken != null) {
                    RegisterDeviceForToken.perform(deviceToken)
                }
            } else {
                if (deviceToken != null) {
                    UnRegisterDeviceForToken.perform(deviceToken)
                }
                // Sign-out runs even when the token fetch failed and deviceToken is null, so
                // logout does not depend on Firebase.
                this.signOut()
            }
        }
    }

    /**
     * Reads profile, so it must run after userProfile is set. Both loggedIn and a successful
     * Register call it only after that point.
     */
    private fun setupCrashlytics() {
        AnalyticsController.logUserId(profile.userId.toString())
        Bugsee.setAttribute("Name", profile.fullName);
        Bugsee.setEmail(profile.userName);
    }

    /**
     * Clears the request token and the stored auto-login token but leaves the legacy credential
     * fields as they are.
     */
    private fun signOut() {
        Bugsee.clearAllAttributes();
        Tasks.clearToken()
        PreferencesController.setAutoLoginToken("")
        // This object also receives EVENT_LOG_OUT, and its handler below clears userProfile and
        // updateUrl, which makes isLoggedIn false.
        EVENT_LOG_OUT()
    }

    fun changePassword(hashPassword: String, clearPassword: String, oldPassword: String) {
        ChangePassword.perform(hashPassword, clearPassword, oldPassword)
    }

    @Subscribe
    fun handle(response: ChangePassword) {
        // FAILED and TIMEOUT both post the same error event; the flag tells the view whether the
        // old password was wrong.
        when (response.state) {
            State.SUCCESS -> {
                // Post event to views
                EVENT_CHANGE_PASSWORD_RESPONSE()
            }
            State.FAILED, State.TIMEOUT -> {
                // Post event to views
                EVENT_CHANGE_PASSWORD_ERROR(response.isIncorrectPassword)
            }
            else -> {
                // Do nothing
            }
        }
    }

    @Subscribe
    fun handle(response: ConfirmValidationCode) {
        when (response.state) {
            State.SUCCESS -> {
                // Post event to views
                EVENT_CONFIRM_VALIDATION_CODE_RESPONSE(response.payload.content)
            }
            State.FAILED, State.TIMEOUT -> {
                // Post event to views
                EVENT_CONFIRM_VALIDATION_CODE_ERROR(response.isIncorrectCode)
            }
            else -> {
                // Do nothing
            }
        }
    }

    @Subscribe
    fun handle(response: ConfirmValidationCodeForEmail) {
        when (response.state) {
            State.SUCCESS -> {
                // Post event to views
                EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_RESPONSE(response.payload.content)
            }
            State.FAILED, State.TIMEOUT -> {
                // Post event to views
                EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_ERROR(response.isIncorrectCode)
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * The dismiss comes before the state check, so the progress view shown in
     * sendAccountVerificationRequest is closed for every state, including ignored ones.
     */
    @Subscribe
    fun handle(response: AccountVerification) {
        // Stop Waiting
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        // Occurs when the user requests an account existance check from a web service
        when (response.state) {
            State.SUCCESS -> {
                // Post event to views
                EVENT_ACCOUNT_VERIFICATION_RESPONSE(response.payload)
            }
            State.FAILED, State.TIMEOUT -> {
                // Post event to views
                EVENT_ACCOUNT_VERIFICATION_RESPONSE(null)
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Unlike handle(Login), no EVENT_LOGIN_RESPONSE is posted. The UI learns the result through
     * sendUIStateRequest, which loginError and loggedIn call.
     */
    @Subscribe
    fun handle(response: LegacyLogin) {
        // Occurs when the user requests a login using legacy api methods
        ServiceController.isLoginAttempted = true
        when (response.state) {
            State.SUCCESS -> {
                loginSuccess(response)
            }
            State.FAILED, State.TIMEOUT -> {
                loginError(response)
            }
            else -> {
                // Do nothing
            }
        }
    }

    @Subscribe
    fun handle(response: Login) {
        // Occurs when the user requests a login
        when (response.state) {
            // loginSuccess runs before the event is posted, so views that handle
            // EVENT_LOGIN_RESPONSE already see the stored token and profile.
            State.SUCCESS -> {
                loginSuccess(response)
                // Post event to views
                EVENT_LOGIN_RESPONSE(response.state, false)
            }
            // The progress view is dismissed only here. On success it stays up until another
            // screen state replaces it.
            State.FAILED, State.TIMEOUT -> {
                // Stop waiting
                EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
                loginError(response)
                // Post event to views
                EVENT_LOGIN_RESPONSE(response.state, response.isVersionOutOfDate())
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Response to the auto-login token path in sendAutoLoginRequest. It shares the same success
     * and failure handling as the other login responses.
     */
    @Subscribe
    fun handle(response: GetMyProfile) {
        ServiceController.isLoginAttempted = true
        when (response.state) {
            State.SUCCESS -> {
                loginSuccess(response)
            }
            State.FAILED, State.TIMEOUT -> {
                loginError(response)
            }
            else -> {
                // Do nothing
            }
        }
    }

    @Subscribe
    fun handle(response: CheckForceUpdate) {
        ServiceController.isLoginAttempted = true
        // The && short-circuits, so payload is read only once isPayloadInitialised() reports it is
        // set. A response without a payload counts as no update required.
        ServiceController.isUpdateRequired = response.isPayloadInitialised() && response.payload.isVersionOutOfDate
        if (ServiceController.isUpdateRequired) {
            updateUrl = response.payload.url
        }
        ServiceController.sendUIStateRequest()
    }

    @Subscribe
    fun handle(response: Register) {
        // Occurs after user requests a new account registration
        when (response.state) {
            State.SUCCESS -> {
                // A successful registration must carry a payload, a token and a profile with a
                // userName. Each is unwrapped with !! and throws if it is missing.
                val payload = response.payload!!
                // The flag is set without fetching a booking list, unlike loggedIn, which forces
                // one. Registration therefore skips that download.
                ServiceController.isBookingListAttempted = true
                // Store our token for future requests
                PreferencesController.setAutoLoginToken(payload.content.token!!)
                // Set our token store to immediately start using the token
                Tasks.setToken(payload.content.token)
                // Save to property
                userProfile = payload.userProfile
                // Update preferences
                PreferencesController.initialiseUserPreferences(userProfile!!.userName!!)
                // The setup below partly repeats loggedIn, and it also starts the events cycle and
                // marks the delivery hint dismissed.
                setupCrashlytics()
                // Mark the delivery hint as dismissed
                PreferencesController.isDeliveryHintDismissed = true
                AnalyticsController.logUserId(profile.userId!!.toString())
                AnalyticsController.logRegisterEvent(success = true)
                sendFirebaseFetchDeviceToken()
                EventController.startEventsCycle()
                WalletController.getPaymentMethods()
                EVENT_REGISTER_RESPONSE(true)
            }
            State.FAILED, State.TIMEOUT -> {
                AnalyticsController.logRegisterEvent(success = false)
                EVENT_REGISTER_RESPONSE(false, response.payload?.errorDetails)
            }
            else -> {
                // Do nothing
            }
        }
    }

    @Subscribe
    fun handle(response: SaveProfile) {
        // Occurs when the users profile is updated in any way
        when (response.state) {
            // Preferences are migrated to the returned username before the in-memory profile
            // changes. For example, an email change from a@x to b@x moves the settings to the b@x
            // key.
            State.SUCCESS -> {
                // If the username has been changed, we may need to create a new user preferences editor instance
                PreferencesController.migrateUserPreferences(response.userName!!)
                // Update data in memory
                profile.firstName = response.firstName
                profile.lastName = response.lastName
                profile.userName = response.userName
                profile.telephone = response.telephone
                profile.countryId = response.countryId
                // Terms acceptance is updated only when the response carries a value, which is
                // converted to Int; otherwise the stored version stays as it was.
                response.termsUpdateAccepted?.let {
                    profile.termsVersionAccepted = it.toInt()
                }

                // Post event to views
                EVENT_SAVE_PROFILE_RESPONSE()
            }
            State.FAILED, State.TIMEOUT -> {
                // Post event to views
                EVENT_SAVE_PROFILE_ERROR(
                    response.isEmailInUse,
                    response.isIncorrectPassword
                )
            }
            else -> {
                // Do nothing
            }
        }
    }

    @Subscribe
    fun handle(response: SendPasswordEmail) {
        // Occurs when the user requests a password email
        when (response.state) {
            State.SUCCESS -> {
                // Post event to views
                EVENT_SEND_PASSWORD_EMAIL_RESPONSE(true, false)
            }
            State.FAILED, State.TIMEOUT -> {
                // Post event to views
                EVENT_SEND_PASSWORD_EMAIL_RESPONSE(
                    false,
                    response.isNoAccountWithEmail
                )
            }
            else -> {
                // Do nothing
            }
        }
    }

    @Subscribe
    fun handle(response: UploadPassengerImage) {
        // Occurs when the user requests to upload the profile image
        if (response.state == State.SUCCESS) {
            // Store the current date and time
            PreferencesController.setPassengerImageDate(Calendar.getInstance())
            ImageController.addProfileBitmap(response.bitmap)
            EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE()
        } else {
            EVENT_UPLOAD_PASSENGER_IMAGE_ERROR()
        }
    }

    @Subscribe
    fun handle(response: ValidateEmailAddress) {
        // Occurs when a users email address is validated

        // Post event to views
        when (response.state) {
            State.SUCCESS -> {
                EVENT_VALIDATE_EMAIL_ADDRESS(response.payload.content, response.email)
            }
            State.FAILED, State.TIMEOUT -> {
                // Post event to views
                if (response.isContentInitialised) {
                    EVENT_VALIDATE_EMAIL_ADDRESS(response.payload.content, response.email)
                } else {
                    EVENT_VALIDATE_EMAIL_ADDRESS(null, response.email)
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    @Subscribe
    fun handle(response: GetPasswordValidationRegex) {
        when (response.state) {
            State.SUCCESS -> {
                EVENT_GET_PASSWORD_VALIDATION(response.payload.content, response.email)
            }
            State.FAILED, State.TIMEOUT -> {
                // Post event to views
                EVENT_GET_PASSWORD_VALIDATION(null, response.email)
            }
            else -> {
                // Do nothing
            }
        }
    }

    @Subscribe
    fun handle(response: ValidateTelephone) {
        // Occurs when a telephone number is validated
        when (response.state) {
            // All three terminal states post the same event with whatever payload arrived, so
            // views must read success or failure from the payload itself.
            State.SUCCESS, State.FAILED, State.TIMEOUT -> {
                EVENT_VALIDATE_TELEPHONE(
                    response.payload,
                    response.telephone,
                    response.countryId
                )
            }
            else -> {
                // Do nothing
            }
        }
    }

    @Subscribe
    fun handle(response: DeleteProfile) {
        // Occurs when the account deletion is verified
        when (response.state) {
            State.SUCCESS -> {
                // A SUCCESS state only means the call completed. The payload's isSuccess() decides
                // whether the account was actually deleted.
                EVENT_DELETE_ACCOUNT_RESPONSE(response.payload.isSuccess(), null)
            }
            State.FAILED, State.TIMEOUT -> {
                // The whole response object is passed so views can read the error details from it.
                EVENT_DELETE_ACCOUNT_RESPONSE(false, response)
            }
            else -> {
            }
        }
    }

    /**
     * Runs after signOut posts EVENT_LOG_OUT. Clearing userProfile here is what turns isLoggedIn
     * false.
     */
    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        // Clear static properties
        updateUrl = null
        userProfile = null
    }

    /**
     * Same reset as on log out, but the Tasks token and stored preferences are not touched here.
     */
    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        // Clear static properties
        updateUrl = null
        userProfile = null
    }

    /**
     * These getters go through profile, so each one throws while no user is loaded rather than
     * returning null.
     */
    val userId: Int? get() {
        return profile.userId
    }

    val userName: String? get() {
        return profile.userName
    }

    val firstName: String? get() {
        return profile.firstName
    }

    val lastName: String? get() {
        return profile.lastName
    }

    fun getFullName(): String {
        return profile.fullName
    }

    val telephone: String? get() {
        return profile.telephone
    }

    // Will be true if both user properties and token are non null
    val isLoggedIn: Boolean
        get() = userProfile != null && Tasks.hasToken()

    /**
     * Non-null view of userProfile that throws a NullPointerException when no user is loaded.
     * Callers outside a confirmed login should check isLoggedIn first.
     */
    val profile: UserProfile
        get() = userProfile!!
}
