/*
 * Runs an hCaptcha check during sign-up and passes the resulting token to the telephone step.
 * onCreate builds the config from settings. onActivityAttached creates the client with that
 * config, wires its listeners and starts the challenge, and onTryAgainClicked restarts the
 * challenge on the same client. One LiveData drives the try-again button: a failure shows it,
 * while opening the challenge or pressing try again hides it. The two lateinit fields set the call
 * order: onCreate must run before onActivityAttached, which must run before onTryAgainClicked.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.fragments.registration.CaptchaFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.TelephoneFragment
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import com.hcaptcha.sdk.HCaptcha
import com.hcaptcha.sdk.HCaptchaConfig
import com.hcaptcha.sdk.HCaptchaSize
import com.hcaptcha.sdk.HCaptchaTheme

class CaptchaViewModel : BaseViewModel(), AnalyticsScreenReporter
{
	// Created in onActivityAttached and reused by onTryAgainClicked, so it must exist before try
	// again is pressed.
	private lateinit var hCaptcha: HCaptcha
	private lateinit var hCaptchaConfig: HCaptchaConfig
	// Try-again button visibility, which starts hidden until a failure arrives.
	val buttonVisibilityLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

	// Shows the hCaptcha challenge
	fun onActivityAttached(activity: Activity)
	{
		hCaptcha = HCaptcha.getClient(activity).apply {
			setup(hCaptchaConfig)
			// On success the token from the response is forwarded to TelephoneFragment.show.
			addOnSuccessListener { hCaptchaTokenResponse ->
				logAction("Success")
				TelephoneFragment.show(false, true, hCaptchaTokenResponse.tokenResult)
			}
			addOnFailureListener { // An error occurred, show the try again button
				buttonVisibilityLiveData.post(true)
			}
			addOnOpenListener {
				buttonVisibilityLiveData.post(false)
			}
			verifyWithHCaptcha()
		}
	}

	fun onBackClicked(visible: Boolean)
	{
		// Does nothing when visible is false, so a hidden back control cannot pop the stack.
		if (visible)
		{
			logAction(AnalyticsController.ACTION.BACK)
			PresentationController.popBackStack()
		}
	}

	override val screenName = { CaptchaScreenName() }
	override val flowName = { AnalyticsController.FLOW.SIGN_ME_UP }
	override var className = "CaptchaFragment"

	override fun onCreate(owner: LifecycleOwner)
	{
		super.onCreate(owner)
		// The theme follows night mode: DARK when isNightMode is true, LIGHT otherwise.
		hCaptchaConfig = HCaptchaConfig.builder()
			.siteKey(SettingsController.hCaptchaSiteKey)
			.size(HCaptchaSize.NORMAL)
			.theme(if (SettingsController.isNightMode) HCaptchaTheme.DARK else HCaptchaTheme.LIGHT)
			.build()
	}

	override fun onStart(owner: LifecycleOwner)
	{
		super.onStart(owner)
		EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
		EVENT_SHOW_MAP(false)
	}

	fun onTryAgainClicked()
	{
		logAction("TryAgain")
		buttonVisibilityLiveData.post(false)
		hCaptcha.verifyWithHCaptcha()
	}

	companion object
	{
		fun show(fragmentTag: String)
		{
			PresentationController.show(
				CaptchaFragment(),
				fragmentTag)
		}
	}
}
