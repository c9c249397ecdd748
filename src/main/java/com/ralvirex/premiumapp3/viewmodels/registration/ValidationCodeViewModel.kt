/*
 * Drives a screen where the user enters a validation code that was sent by SMS or email, for
 * sign-up, profile changes and the forgot-email path. On creation it either requests a code
 * through ProfileController and starts a resend countdown, or resumes a countdown from a deadline
 * saved in the parameters bundle. Typed codes and codes read from SMS go to ProfileController, and
 * the outcome comes back as EventBus events whose handlers either navigate on or show an error and
 * listen for SMS again. timeoutTime is the shared state: sendCode sets it, onBackClicked saves it,
 * and success handlers drop the saved copy.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.AnalyticsController.ACTION
import com.ralvirex.premiumapp3.services.AnalyticsController.ERROR
import com.ralvirex.premiumapp3.services.AnalyticsController.FLOW
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.fragments.registration.ForgotEmailDisplayFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.NameFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.SignUpContractFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.ValidationCodeFragment
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post as postConsumable
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import org.greenrobot.eventbus.Subscribe

class ValidationCodeViewModel : BaseViewModel(), AnalyticsScreenReporter {

    companion object {
        /**
         * Presents ValidationCodeFragment with the given bundle as its input, under the given tag.
         */
        fun show(input: Bundle, tag: String) {
            PresentationController.show(ValidationCodeFragment(), tag, input)
        }

        /**
         * onSmsResult uses matches(), so the whole SMS text must fit this pattern; for "Your PIN
         * is 4821" group 1 is "4821".
         */
        const val YOUR_PIN_REGEX = "Your PIN is (.*)"
        private const val ONE_SECOND = 1000L

        /**
         * Bundle key for the resend deadline, in epoch milliseconds, kept while the user leaves
         * and returns to this screen.
         */
        const val PARAM_CODE_TIMEOUT = "codeTimeout"
        const val PARAM_TOKEN = "validationToken"
        const val PARAM_CHANGE = "ForProfileChange"
    }

    override val className: String = "ValidationCodeFragment"

    /**
     * Returns null for the forgot-email and profile-change paths, so only sign-up is reported
     * under a flow.
     */
    override val flowName: (() -> FLOW?) = { if (isForgotMyEmail() || isProfileChange()) null else AnalyticsController.FLOW.SIGN_ME_UP }

    override val screenName: (() -> String) = { "EnterCode" }

    /**
     * Posted after the receiver is registered, so the observer can start SMS listening.
     */
    val startSmsRetriever = SingleObserverConsumableLiveData<Unit>()
    /**
     * Carries the consent intent from a successful SMS broadcast, which the view launches; its
     * result comes back through onSmsResult.
     */
    val launchSmsRetriever = SingleObserverConsumableLiveData<Intent>()

    val descriptionText = MutableLiveData<String>()
    val validationCodeText = MutableLiveData<String>()
    val validationCodeError = MutableLiveData<Unit>()
    val resendCodeEnabled = MutableLiveData<Boolean>()
    val timerText = MutableLiveData<String>()
    val codeConfirmEnabled = MutableLiveData<Boolean>()
    val codeTypeFace = MutableLiveData<Typeface?>()

    /**
     * Last text typed by the user; onCreate posts it back to validationCodeText, so a view created
     * again shows it.
     */
    private var code: String = ""
    /**
     * Absolute time in epoch milliseconds when resend becomes allowed; null until it is loaded
     * from parameters or set by sendCode.
     */
    private var timeoutTime: Long? = null
    private var countdown: CountDownTimer? = null

    private val validationCodeSMSReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            this@ValidationCodeViewModel.onReceive(intent)
        }
    }

    /**
     * Stops SMS listening while the request is pending; both error handlers register the receiver
     * again. The forgot-email request sends only the telephone and code.
     */
    private fun confirmCode(code: String) {
        unregisterSMSReceiver()
        if (isForgotMyEmail()) {
            ProfileController.sendValidatePinForEmailRequest(getTelephone(), code)
        } else {
            ProfileController.sendValidatePinRequest(getTelephone(), getEmail(), code)
        }
    }

    private fun getCaptchaToken() = if (isProfileChange()) null else parameters.getString("CAPTCHA_TOKEN")

    // Profile changes and sign-ups keep the address under the same key.
    private fun getEmail() = parameters.getString(if (isProfileChange()) "newEmail" else "newEmail")

    /**
     * A missing deadline counts as 0, which gives a negative result, so updateCountdown treats it
     * as expired and enables resend.
     */
    private fun getRemainingTime(): Long = (timeoutTime
        ?: 0L) - System.currentTimeMillis()

    // Profile changes and sign-ups keep the number under the same key.
    private fun getTelephone() = parameters.getString(if (isProfileChange()) "telephone" else "telephone")

    private fun isForgotMyEmail() = parameters.getBoolean("forgotEmail", false)

    private fun isProfileChange() = parameters.getBoolean(PARAM_CHANGE)

    private fun isSms() = SettingsController.validationMethod.isSms()

    @Subscribe
    fun handle(event: EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_RESPONSE) {
        parameters.putString("email", event.email)
        parameters.remove(PARAM_CODE_TIMEOUT)
        ForgotEmailDisplayFragment.show(event.email)
    }


    /**
     * The back action is logged even when the screen is not visible, but only a visible screen
     * saves the deadline and pops the back stack.
     */
    fun onBackClicked(isVisible: Boolean) {
        logAction(ACTION.BACK)
        if (!isVisible) return

        hideKeyboardLiveData.post()
        // Saving the deadline lets onCreate resume the countdown on return rather than request a
        // new code.
        parameters.putSerializable(PARAM_CODE_TIMEOUT, timeoutTime)
        PresentationController.popBackStack()
    }

    fun onConfirmCodeClicked(code: String) {
        logAction(ACTION.TICK)
        hideKeyboardLiveData.post()
        confirmCode(code)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)

        post(descriptionText, getString(R.string.validation_code_description_new, if (isSms()) getTelephone() else getEmail()))

        post(validationCodeText, code)

        registerSMSReceiver()

        // The deadline is read from parameters only when this instance has none, so a deadline
        // already held in memory wins.
        if (timeoutTime == null) {
            timeoutTime = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parameters.getSerializable(PARAM_CODE_TIMEOUT, Long::class.javaObjectType)
            } else {
                parameters.getSerializable(PARAM_CODE_TIMEOUT) as Long?
            }
        }

        // No deadline at all means this is the first visit, so a code is requested; otherwise the
        // running countdown is resumed.
        if (timeoutTime == null) {
            sendCode()
        } else {
            updateCountdown()
        }
    }

    /**
     * Unregisters the receiver and cancels the timer so neither keeps posting to this view model
     * after it is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        unregisterSMSReceiver()
        countdown?.cancel()
    }

    /**
     * Confirms only for the IME Go action and only when the caller reports confirming as enabled;
     * returning true marks the action as handled.
     */
    fun onEditorAction(actionId: Int, enabled: Boolean, text: String): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_GO && enabled) {
            onConfirmCodeClicked(text)
            true
        } else false
    }

    /**
     * Handles the SMS retriever broadcast. SUCCESS hands the consent intent to the view, TIMEOUT
     * registers again to keep waiting, and other status codes are ignored. Failures while reading
     * extras are recorded in Crashlytics and not rethrown.
     */
    fun onReceive(intent: Intent) {
        if (!SettingsController.validationMethod.isSms()) return
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return

        try {
            val extras = intent.extras
            val status: Status? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                extras?.getParcelable(SmsRetriever.EXTRA_STATUS, Status::class.java)
            } else {
                extras?.getParcelable(SmsRetriever.EXTRA_STATUS)
            }

            when (status?.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    val messageIntent: Intent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        extras?.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT, Intent::class.java)
                    } else {
                        extras?.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT)
                    }
                    launchSmsRetriever.postConsumable(messageIntent)
                }
                CommonStatusCodes.TIMEOUT -> registerSMSReceiver()
            }

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Sends a new code and resets the deadline through sendCode, which disables resend again.
     */
    fun onResendCodeClicked() {
        logAction("Resend")
        Toast.makeText(ApplicationInstance.context, R.string.validate_code_resend, Toast.LENGTH_LONG).show()
        sendCode()
    }

    /**
     * A consent result other than RESULT_OK is ignored and leaves the receiver as it is.
     */
    fun onSmsResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return

        val messageText = result.data?.extras?.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
        if (messageText != null) {
            val matcher = Pattern.compile(YOUR_PIN_REGEX).matcher(messageText)

            if (matcher.matches()) {
                // Group 1 always takes part in a successful match of this pattern, so it is not
                // null here.
                val code = matcher.group(1)!!

                post(validationCodeText, code)
                confirmCode(code)
                return
            }
        }
        // A missing message or text that does not match means no code was found, so listening
        // starts again for the next SMS.
        registerSMSReceiver()
    }

    fun onTextChanged(text: String) {
        EVENT_UI_HIDE_TOAST(true)

        // The empty field and the filled field use different fonts.
        if (text.isEmpty()) {
            post(codeTypeFace, ResourcesCompat.getFont(ApplicationInstance.context, R.font.roboto_bold_italic))
        } else {
            post(codeTypeFace, ResourcesCompat.getFont(ApplicationInstance.context, R.font.ralvirex_bold))
        }

        // Confirming is enabled from four characters up; "482" keeps it off and "4821" turns it
        // on.
        post(codeConfirmEnabled, text.length > 3)
        code = text
    }

    /**
     * Returns early for non-SMS validation. The receiver accepts broadcasts only from senders
     * holding SmsRetriever.SEND_PERMISSION, and it is exported because the broadcast comes from
     * outside the app.
     */
    private fun registerSMSReceiver() {
        if (!isSms()) return

        try {
            ContextCompat.registerReceiver(
                ApplicationInstance.context,
                validationCodeSMSReceiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION,
                null,
                ContextCompat.RECEIVER_EXPORTED
            )
        } catch (e: Exception) {
        }

        startSmsRetriever.postConsumable()
    }

    /**
     * Example: with a disabled time of 60000 and a current time of 1,000,000, timeoutTime becomes
     * 1,060,000, and 30 seconds later 30,000 ms remain, so resend stays disabled.
     */
    private fun sendCode() {
        ProfileController.sendPinRequest(getTelephone(), getEmail(), getCaptchaToken())
        val currentTimeMillis = System.currentTimeMillis()
        timeoutTime = SettingsController.sendValidationCodeBtnDisabledTime + currentTimeMillis
        updateCountdown()
    }

    private fun unregisterSMSReceiver() {
        if (!isSms()) return

        try {
            ApplicationInstance.context.unregisterReceiver(validationCodeSMSReceiver)
        } catch (e: Exception) {
        }
    }

    /**
     * The old timer is cancelled first so that two timers never post to the same LiveData. When no
     * time is left, resend is enabled and no timer starts.
     */
    private fun updateCountdown() {
        countdown?.cancel()

        val isCounting = getRemainingTime() > 0
        post(resendCodeEnabled, !isCounting)

        if (isCounting) {
            countdown = TickCountDownTimer(this, getRemainingTime()).start()
        }
    }

    /**
     * Ticks once per second and enables resend when the time runs out.
     */
    class TickCountDownTimer(val viewModel: ValidationCodeViewModel, millisInFuture: Long) :
        CountDownTimer(millisInFuture, ONE_SECOND) {
        override fun onFinish() {
            post(viewModel.resendCodeEnabled, true)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Rounds down to whole seconds but shows at least 1, so 999 ms left is shown as 1 and
            // not 0.
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished).coerceAtLeast(1)
            post(viewModel.timerText, viewModel.getString(R.string.validation_code_timout_in_seconds, seconds))
        }
    }

    @Subscribe
    fun handle(event: EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_ERROR) {
        if (event.isInvalidCode) {
            logError("InvalidCode")
            EVENT_UI_SHOW_TOAST(R.string.error_validation_code, R.string.error_validation_code_message)
        } else {
            logError(ERROR.NETWORK)
            EVENT_UI_SHOW_TOAST(R.string.validation_code_error, R.string.validation_code_error_message)
        }

        validationCodeError.post()
        registerSMSReceiver()
    }

    @Subscribe
    fun handle(event: EVENT_CONFIRM_VALIDATION_CODE_RESPONSE) {
        parameters.putString(PARAM_TOKEN, event.token)
        parameters.remove(PARAM_CODE_TIMEOUT)

        if (isProfileChange()) {
            PresentationController.popBackStack()
        } else {
            if (isSms()) {
                NameFragment.show(parameters)
            } else {
                SignUpContractFragment.show(parameters)
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_CONFIRM_VALIDATION_CODE_ERROR) {
        if (event.isInvalidCode) {
            logError("InvalidCode")
            EVENT_UI_SHOW_TOAST(R.string.error_validation_code, R.string.error_validation_code_message)
        } else {
            logError(ERROR.NETWORK)
            EVENT_UI_SHOW_TOAST(R.string.validation_code_error, R.string.validation_code_error_message)
        }

        validationCodeError.post()
        registerSMSReceiver()
    }


}
