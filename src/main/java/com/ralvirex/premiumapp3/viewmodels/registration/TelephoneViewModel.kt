/*
 * Collects a mobile number, either for sign-up or to recover a forgotten email, and builds the
 * full number from the chosen country's dial code. onStart settles the country and pushes the
 * description, the input and the country-code state to the LiveData fields. Input changes update
 * the text and the confirm gate. onConfirmClicked validates the input and stores the number and
 * country in parameters. On the forgot-email path it then opens code validation at once; on
 * sign-up it asks ProfileController to check the number, and the answer comes back as
 * EVENT_VALIDATE_TELEPHONE, matched against the stored number.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_COUNTRY_CODES_READY
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_TELEPHONE
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.CountrySelectionController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.ui.fragments.CountryPickerFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.NameFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.TelephoneFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.ValidationCodeFragment
import com.ralvirex.premiumapp3.utils.ValidationUtility
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe

/**
 * Asks for the mobile number, for sign-up or to recover a forgotten email. A sign-up number must
 * not be in use yet.
 */
class TelephoneViewModel : BaseViewModel(), AnalyticsScreenReporter {

    /**
     * Bundle keys for the arguments that show passes in and for the values that onConfirmClicked
     * writes for the screens that follow.
     */
    companion object {
        const val PARAM_FORGOT_EMAIL = "forgotEmail"
        const val PARAM_IS_REGISTERING = "isRegistering"
        const val PARAM_CAPTCHA_TOKEN = "CAPTCHA_TOKEN"
        const val PARAM_TELEPHONE = "telephone"
        const val PARAM_COUNTRY_ID = "PARAM_COUNTRY_ID"

        /**
         * The captcha token is only carried in the bundle; no code in this class reads it.
         */
        fun show(forgotMyEmail: Boolean, isRegistering: Boolean, captchaToken: String?, tag: String) {
            PresentationController.show(TelephoneFragment(), tag, Bundle().apply {
                putBoolean(PARAM_FORGOT_EMAIL, forgotMyEmail)
                putBoolean(PARAM_IS_REGISTERING, isRegistering)
                putString(PARAM_CAPTCHA_TOKEN, captchaToken)
            })
        }
    }

    /**
     * On the forgot-email path no analytics flow is reported, so only the sign-up path is tagged
     * SIGN_ME_UP.
     */
    override val flowName: () -> AnalyticsController.FLOW? = { if (isForgotMyEmail()) null else AnalyticsController.FLOW.SIGN_ME_UP }
    override val screenName: () -> String = { "Telephone" }
    override val className: String = "TelephoneFragment"

    val enableConfirmLiveData = MutableLiveData<Boolean>()
    val telephoneLiveData = MutableLiveData<String>()
    val descriptionLiveData = MutableLiveData<String>()
    val countryCodeReadyLiveData = MutableLiveData<Boolean>()
    val countryEntryLiveData = MutableLiveData<CountryEntry>()
    val containerStrokeColourLiveData = MutableLiveData<Int>()
    val animateTelephoneErrorLiveData = MutableLiveData<Unit>()
    val telephoneTextColourLiveData = MutableLiveData<Int>()

    private val defaultTextColour = ContextCompat.getColor(ApplicationInstance.context, R.color.text_body)
    private val errorColour = ContextCompat.getColor(ApplicationInstance.context, R.color.red)

    /**
     * The raw input as typed. It is trimmed only when validated and when the number is built.
     */
    private var telephone = ""
    /**
     * Empty means no country has been settled yet. onStart fills it, and it keeps its value across
     * later starts of the same instance.
     */
    private var countryId = ""

    private fun isForgotMyEmail() = parameters.getBoolean(PARAM_FORGOT_EMAIL)

    /**
     * Confirm needs non-empty input and loaded country codes. Whitespace-only input passes this
     * check and is then caught by the validation in onConfirmClicked.
     */
    private fun canConfirm() = telephone.isNotEmpty() && SettingsController.countryCodesReady

    /**
     * Red border, red text and a shake signal. onInputChanged clears the colours on the next
     * keystroke, but nothing here clears them on focus loss alone.
     */
    private fun setTelephoneErrorState() {
        post(containerStrokeColourLiveData, errorColour)
        post(telephoneTextColourLiveData, errorColour)
        post(animateTelephoneErrorLiveData)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // A country chosen in the picker is applied once; with none set, the default is used.
        CountrySelectionController.selectedCountryID?.let {
            countryId = it
            CountrySelectionController.clear()
        }
        // For example, with no picker selection and an empty countryId, the default ID is used; a
        // second start keeps whatever countryId already holds.
        if (countryId.isEmpty()) countryId = CountrySelectionController.defaultCountryID

        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)

        post(
            descriptionLiveData,
            getString(if (isForgotMyEmail()) R.string.telephone_forgot_email_description_new else R.string.telephone_description_new)
        )
        post(telephoneLiveData, telephone)
        post(countryCodeReadyLiveData, SettingsController.countryCodesReady)
        // Without codes, no entry is posted here; the EVENT_COUNTRY_CODES_READY handler posts it
        // once they arrive.
        if (SettingsController.countryCodesReady) {
            post(countryEntryLiveData, CountrySelectionController.getCountryEntry(countryId))
        }
        // Recomputed on every start, because the input or the codes state may have changed while
        // the screen was away.
        post(enableConfirmLiveData, canConfirm())
    }

    /**
     * The focused border uses the configured secondary colour; unfocused it is transparent. This
     * also replaces a red error border.
     */
    fun onFocusChanged(hasFocus: Boolean) {
        post(containerStrokeColourLiveData, if (hasFocus) SettingsController.secondaryColour else Color.TRANSPARENT)
    }

    /**
     * Any edit clears the error look: the toast is hidden, the text colour is reset and the border
     * turns back to the focus colour.
     */
    fun onInputChanged(text: String) {
        EVENT_UI_HIDE_TOAST(true)
        telephone = text
        post(telephoneTextColourLiveData, defaultTextColour)
        onFocusChanged(true)
        post(enableConfirmLiveData, canConfirm())
    }

    fun onDialCodeContainerClicked() {
        post(hideKeyboardLiveData)
        // The picker's choice comes back through CountrySelectionController.selectedCountryID,
        // which the next onStart reads and clears.
        CountryPickerFragment.show(true, !isForgotMyEmail())
    }

    fun onConfirmClicked() {
        // A tap while confirm is not allowed is ignored without feedback.
        if (!canConfirm()) return

        if (!ValidationUtility.isTelephoneNumber(telephone.trim())) {
            logError("InvalidTelephone")
            EVENT_UI_SHOW_TOAST(R.string.error_mobile, R.string.error_check_and_try_again)
            setTelephoneErrorState()
            return
        }

        logAction(AnalyticsController.ACTION.TICK)
        post(hideKeyboardLiveData)

        // The full number is the dial code followed by the input without leading zeros.
        val number = CountrySelectionController.getCountryEntry(countryId).dialCode + telephone.trim().replace("^0+".toRegex(), "")
        // The stored number is what the EVENT_VALIDATE_TELEPHONE handler compares against, and the
        // later screens receive these same parameters.
        parameters.putString(PARAM_TELEPHONE, number)
        parameters.putString(PARAM_COUNTRY_ID, countryId)
        // A new number needs a new code.
        parameters.remove(ValidationCodeViewModel.PARAM_CODE_TIMEOUT)

        // The forgot-email path skips the in-use check and goes straight to code entry.
        if (isForgotMyEmail()) {
            ValidationCodeFragment.show(parameters)
        } else {
            // This progress view is dismissed in the EVENT_VALIDATE_TELEPHONE handler once the
            // matching answer arrives.
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            ProfileController.validateTelephone(number, countryId)
        }
    }

    fun onBackClicked(visible: Boolean) {
        if (visible) {
            logAction(AnalyticsController.ACTION.BACK)
            post(hideKeyboardLiveData)
            PresentationController.popBackStack()
        }
    }

    @Subscribe
    fun handle(event: EVENT_COUNTRY_CODES_READY) {
        // Country codes that load after onStart enable the dial code and may turn confirm on.
        post(countryCodeReadyLiveData, true)
        post(countryEntryLiveData, CountrySelectionController.getCountryEntry(countryId))
        post(enableConfirmLiveData, canConfirm())
    }

    @Subscribe
    fun handle(event: EVENT_VALIDATE_TELEPHONE) {
        // Answers for any other number are dropped, such as a late reply for an earlier
        // submission, and so are all answers on the forgot-email path.
        if (isForgotMyEmail() || event.telephone != parameters.getString(PARAM_TELEPHONE)) return

        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        // Content true means the number is already registered.
        when (event.payload?.content) {
            false -> {
                // SMS validation confirms the number now; email validation asks for the name first.
                if (SettingsController.validationMethod.isSms()) {
                    ValidationCodeFragment.show(parameters)
                } else {
                    NameFragment.show(parameters)
                }
            }

            true -> {
                logError("TelephoneInUse")
                EVENT_UI_SHOW_TOAST(R.string.error_mobile_unique, R.string.error_check_and_try_again)
                setTelephoneErrorState()
            }

            else -> {
                logError(AnalyticsController.ERROR.NETWORK)
                EVENT_UI_SHOW_TOAST(R.string.error_connection_mobile, R.string.error_connection_mobile_message)
            }
        }
    }
}
