/*
 * Runs the screen where a user changes their telephone number: it keeps the typed number, password
 * and chosen country, and publishes them to the fragment through LiveData. On confirm, a number
 * that differs from the one last checked is sent to ProfileController for validation. Results
 * arrive as EventBus events in the handle overloads, which lead to the validation code screen, a
 * direct save, or error toasts and error styling. The inherited parameters bundle carries the full
 * number, country and password across the trip to the code screen, and onStart submits the save
 * when that bundle returns holding a validationToken.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_COUNTRY_CODES_READY
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE.NavigationMode
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_TELEPHONE
import com.ralvirex.premiumapp3.services.CountrySelectionController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.ui.fragments.CountryPickerFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.ValidationCodeFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeTelephoneFragment
import com.ralvirex.premiumapp3.utils.ValidationUtility
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe

class ChangeTelephoneViewModel : BaseViewModel() {

    /**
     * Both colours are resolved once, when the view model is built; the default colour is restored
     * on every telephone edit so that an earlier error colour does not stay.
     */
    private val defaultEditTextColour = ContextCompat.getColor(
        ApplicationInstance.context,
        R.color.text_body
    )
    private val errorColour = ContextCompat.getColor(ApplicationInstance.context, R.color.red)
    /**
     * Bound to the main looper and used only to delay the invalid-password feedback.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * These three mirror the inputs and start empty; telephone holds the typed part without the
     * dial code, and countryId is filled in by onCreate or onStart.
     */
    private var password = ""
    private var countryId = ""
    private var telephone = ""

    /**
     * Unit-typed LiveData act as one-shot signals with no value.
     */
    val animateTelephoneErrorLiveData = MutableLiveData<Unit>()
    val countryCodeReadyLiveData = MutableLiveData<Boolean>()
    val countryEntryLiveData = MutableLiveData<CountryEntry>()
    val enableConfirmLiveData = MutableLiveData<Boolean>()
    val passwordErrorLiveData = MutableLiveData<Boolean>()
    val passwordLiveData = MutableLiveData<String>()
    val removeFocusLiveData = MutableLiveData<Unit>()
    val telephoneContainerStrokeColourLiveData = MutableLiveData<Int>()
    val telephoneLiveData = MutableLiveData<String>()
    val telephoneTextColourLiveData = MutableLiveData<Int>()

    /**
     * Set the error on the password box and show the invalid password error views
     */
    private fun onInvalidPassword() {
        // All three steps run together after one second, so the waiting view stays visible until
        // the password error appears.
        handler.postDelayed({
            EVENT_PROGRESS_VIEW(PROGRESS_WAITING_DISMISS)
            EVENT_UI_SHOW_TOAST(R.string.invalid_password, R.string.invalid_password_message)
            setPasswordErrorState()
        }, 1000)
    }

    private fun setPasswordErrorState() {
        post(passwordErrorLiveData, true)
    }

    private fun setTelephoneErrorState() {
        post(telephoneContainerStrokeColourLiveData, errorColour)
        post(telephoneTextColourLiveData, errorColour)
        post(animateTelephoneErrorLiveData)
    }

    /**
     * Update all labels on the screen from the current state
     */
    private fun setUiState() {
        // Confirm is enabled only when all three conditions hold: a number "7123" with an empty
        // password posts false.
        post(telephoneLiveData, telephone)
        post(passwordLiveData, password)
        post(countryEntryLiveData, CountrySelectionController.getCountryEntry(countryId))
        post(countryCodeReadyLiveData, SettingsController.countryCodesReady)
        post(
            enableConfirmLiveData,
            telephone.isNotEmpty() && password.isNotEmpty() && SettingsController.countryCodesReady
        )
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // Each value is restored only if its key exists, so a value reloaded from an earlier
        // confirm is not overwritten with an empty string.
        if (parameters.containsKey(PARAM_TELEPHONE_WITHOUT_DIALING_CODE))
            telephone = parameters.getString(PARAM_TELEPHONE_WITHOUT_DIALING_CODE, "")
        if (parameters.containsKey(PARAM_PASSWORD))
            password = parameters.getString(PARAM_PASSWORD, "")
        if (parameters.containsKey(PARAM_COUNTRY_ID))
            countryId = parameters.getString(PARAM_COUNTRY_ID, "")
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // A country chosen in the picker wins and is cleared so it applies only once, and the
        // default is used only while no country is set. This must run before setUiState so the
        // posted country entry matches countryId.
        val selectedCountryID = CountrySelectionController.selectedCountryID
        if (selectedCountryID != null) {
            countryId = selectedCountryID
            CountrySelectionController.clear()
        }
        if (countryId.isEmpty())
            countryId = CountrySelectionController.defaultCountryID

        setUiState()
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = NavigationMode.BACK)
        EVENT_SHOW_MAP(false)

        // A validation token in the parameters means the code was confirmed, so the saved number,
        // country and password are submitted with it. The key is removed once read, so the token
        // is submitted only once.
        if (parameters.containsKey("validationToken")) {
            val validationToken = parameters.getString("validationToken")
            parameters.remove("validationToken")
            EVENT_PROGRESS_VIEW(PROGRESS_WAITING_SHOW)
            // The number comes from PARAM_TELEPHONE, the full number stored by the validation
            // handler, and not from the local field; the waiting view is dismissed by the save
            // response or error handler.
            ProfileController.saveProfile(
                null,
                null,
                null,
                parameters.getString(PARAM_TELEPHONE),
                parameters.getString(PARAM_COUNTRY_ID),
                parameters.getString(PARAM_PASSWORD),
                validationToken,
                null
            )
        }
    }

    /**
     * Nothing happens unless the caller reports the screen as visible.
     */
    fun onBackClicked(visible: Boolean) {
        if (visible) {
            post(hideKeyboardLiveData)
            PresentationController.popBackStack()
        }
    }

    fun onConfirmTelephoneNumberClicked() {
        // The check uses the trimmed text, but the untrimmed text is stored in parameters so the
        // field reloads exactly as typed.
        if (ValidationUtility.isTelephoneNumber(telephone.trim())) {
            parameters.putString(PARAM_TELEPHONE_WITHOUT_DIALING_CODE, telephone)
            parameters.putString(PARAM_COUNTRY_ID, countryId)

            post(hideKeyboardLiveData)
            val dialingCode = CountrySelectionController.getCountryEntry(countryId).dialCode
            // With dial code X, the input " 0071 " trims to "0071", loses its leading zeros to
            // become "71", and gives X followed by "71".
            val number = dialingCode + telephone.trim().replace("^0+".toRegex(), "")

            // If this is the same as the current telephone
            if (ProfileController.telephone == number) {
                EVENT_UI_SHOW_TOAST(R.string.error_mobile_current, R.string.error_check_and_try_again)
                setTelephoneErrorState()
            } else {

                // Check if the telephone has changed
                val isTelephoneChanged = parameters.getString(PARAM_TELEPHONE, "") != number

                // Save the password ready for the validation and save calls
                parameters.putString(PARAM_PASSWORD, password)
                if (isTelephoneChanged) {

                    // Validate the new telephone first
                    EVENT_PROGRESS_VIEW(PROGRESS_WAITING_SHOW)
                    ProfileController.validateTelephone(number, countryId)

                } else {

                    // The number was already validated: with SMS validation the code screen opens
                    // again with the stored parameters, and otherwise the profile is saved
                    // directly.
                    if (SettingsController.validationMethod.isSms()) {

                        // The same flag is set in the validation handler so that the code screen
                        // treats this as a profile change.
                        parameters.putBoolean("ForProfileChange", true)
                        ValidationCodeFragment.show(parameters)

                    } else {

                        EVENT_PROGRESS_VIEW(PROGRESS_WAITING_SHOW)
                        ProfileController.saveProfile(
                            null,
                            null,
                            null,
                            number,
                            countryId,
                            password,
                            null,
                            null
                        )

                    }
                }
            }
        } else {
            EVENT_UI_SHOW_TOAST(R.string.error_mobile, R.string.error_check_and_try_again)
            setTelephoneErrorState()
        }
    }

    /**
     * Focus is dropped before the picker opens, and the picked country is read back in onStart
     * through selectedCountryID.
     */
    fun onDialCodeClicked() {
        post(removeFocusLiveData)
        CountryPickerFragment.show()
    }

    /**
     * The parameter shadows the field, so the enable check below uses the new password and the
     * stored telephone.
     */
    fun onPasswordInputChange(password: String) {
        EVENT_UI_HIDE_TOAST(true)
        this.password = password
        post(
            enableConfirmLiveData,
            telephone.isNotEmpty() && password.isNotEmpty() && SettingsController.countryCodesReady
        )
    }

    /**
     * The focus colour comes from the app settings, and losing focus makes the stroke transparent,
     * which also removes an error stroke.
     */
    fun onTelephoneFocusChanged(hasFocus: Boolean) {
        if (hasFocus)
            post(telephoneContainerStrokeColourLiveData, SettingsController.secondaryColour)
        else
            post(telephoneContainerStrokeColourLiveData, Color.TRANSPARENT)
    }

    /**
     * Editing clears the error look: the text colour is reset here, and the call at the end
     * replaces a red stroke with the focused one.
     */
    fun onTelephoneInputChange(telephone: String) {
        EVENT_UI_HIDE_TOAST(true)
        this.telephone = telephone
        post(telephoneTextColourLiveData, defaultEditTextColour)
        post(
            enableConfirmLiveData,
            telephone.isNotEmpty() && password.isNotEmpty() && SettingsController.countryCodesReady
        )
        onTelephoneFocusChanged(true)
    }

    /**
     * An EventBus callback indicating that the country codes are ready
     * @param event the event
     */
    @Subscribe
    fun handle(event: EVENT_COUNTRY_CODES_READY) {
        // Only the ready flag is posted; enableConfirmLiveData is not recalculated, so confirm
        // keeps its last state until the next edit or onStart.
        post(countryCodeReadyLiveData, SettingsController.countryCodesReady)
    }

    /**
     * An EventBus callback indicating that the save profile call succeeded
     * @param event the event
     */
    @Subscribe
    fun handle(event: EVENT_SAVE_PROFILE_RESPONSE) {
        // Ends the flow: the waiting view is dismissed and the screen is popped.
        EVENT_PROGRESS_VIEW(PROGRESS_WAITING_DISMISS)
        PresentationController.popBackStack()
    }

    /**
     * An EventBus callback indicating that the save profile call failed
     * @param event the event
     */
    @Subscribe
    fun handle(event: EVENT_SAVE_PROFILE_ERROR) {
        when {
            // A wrong password goes through the one-second delayed path, which also dismisses the
            // waiting view.
            event.isIncorrectPassword -> onInvalidPassword()
            else -> {
                EVENT_PROGRESS_VIEW(PROGRESS_WAITING_DISMISS)
                EVENT_UI_SHOW_TOAST(R.string.error_connection_mobile, R.string.error_connection_mobile_message)
            }
        }
    }

    /**
     * An EventBus callback indicating that the telephone validation was completed
     * @param event the event
     */
    @Subscribe
    fun handle(event: EVENT_VALIDATE_TELEPHONE) {
        // Content true means the number is taken and false means it is free; a null payload or
        // null content makes both false and falls to the unknown-error branch.
        val isDuplicate = event.payload?.content == true
        val isAvailable = event.payload?.content == false
        // The full number is stored before branching, for the later saves and for the
        // isTelephoneChanged check on the next confirm.
        parameters.putString(PARAM_TELEPHONE, event.telephone)

        // The branches are checked in order, so a free number goes to the SMS code screen when SMS
        // validation is set; otherwise it is saved directly, and the waiting view stays until a
        // save event dismisses it.
        when {
            // If the telephone number has changed and SMS validation is required then show the SMS
            // validation code page
            isAvailable && SettingsController.validationMethod.isSms() -> {
                EVENT_PROGRESS_VIEW(PROGRESS_WAITING_DISMISS)
                // Clears any earlier code timeout, so the code screen starts without one.
                parameters.putSerializable("codeTimeout", null)
                // Need to differentiate telephone validation used for profile changes from the
                // initial registration validation process
                parameters.putBoolean("ForProfileChange", true)
                ValidationCodeFragment.show(parameters)
            }

            // Change the profile, there is no validation needed
            isAvailable -> ProfileController.saveProfile(
                null,
                null,
                null,
                parameters.getString(PARAM_TELEPHONE),
                parameters.getString(PARAM_COUNTRY_ID),
                parameters.getString(PARAM_PASSWORD),
                null,
                null
            )

            // The phone number entered is already used
            isDuplicate -> {
                EVENT_PROGRESS_VIEW(PROGRESS_WAITING_DISMISS)
                EVENT_UI_SHOW_TOAST(R.string.error_mobile_unique, R.string.error_check_and_try_again)
                setTelephoneErrorState()
            }

            // Unknown error
            else -> {
                EVENT_PROGRESS_VIEW(PROGRESS_WAITING_DISMISS)
                EVENT_UI_SHOW_TOAST(R.string.error_connection_mobile, R.string.error_connection_mobile_message)
                setTelephoneErrorState()
            }
        }
    }

    companion object {

        /**
         * These keys are shared through the parameters bundle: PARAM_TELEPHONE holds the full
         * number with the dial code, while PARAM_TELEPHONE_WITHOUT_DIALING_CODE holds only what
         * the user typed.
         */
        const val PARAM_COUNTRY_ID = "PARAM_COUNTRY_ID"
        const val PARAM_PASSWORD = "password"
        const val PARAM_TELEPHONE = "telephone"
        const val PARAM_TELEPHONE_WITHOUT_DIALING_CODE = "telephoneWithoutDialingCode"

        /**
         * Show this fragment
         * @param tag the tag
         */
        fun show(tag: String) {
            // Creates a new ChangeTelephoneFragment each time and hands it to
            // PresentationController under the given tag.
            PresentationController.show(
                ChangeTelephoneFragment(),
                tag
            )
        }
    }
}
