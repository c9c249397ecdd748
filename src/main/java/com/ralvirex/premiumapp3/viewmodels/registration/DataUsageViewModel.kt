/*
 * Backs the data-usage consent screen shown during sign-up. On each start it sets the action bar,
 * hides the map, decides whether the consent part is visible and rebuilds the bottom text with
 * bold policy names and a tappable privacy link. Agreeing goes to the captcha step when captcha is
 * enabled and otherwise straight to the telephone step. Disagreeing, or pressing a visible back
 * control, pops the back stack.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.controls.HyperlinkSpan
import com.ralvirex.premiumapp3.ui.fragments.registration.CaptchaFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.DataUsageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.TelephoneFragment
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel

class DataUsageViewModel : BaseViewModel(), LifecycleObserver, AnalyticsScreenReporter
{
	// Posted in onStart as true whenever the credit card provider is not none.
	var consentVisibilityLiveData = MutableLiveData<Boolean>()

	var bottomDescriptionTextLiveData: MutableLiveData<SpannableString> = MutableLiveData<SpannableString>()

	private fun setBottomDescriptionText()
	{
		val context = ApplicationInstance.context
		val link = context.getString(R.string.data_usage_policy_link)
		val profilePolicyLink = context.getString(R.string.data_usage_policy_profile)
		// Both substituted values are formatted into the policy string and then found again by
		// text search, so that spans can be placed on them.
		val spannableString = SpannableString(context.getString(R.string.data_usage_policy, profilePolicyLink, link))

		// The link opens the privacy policy and is shown in bold
		val linkStart = spannableString.indexOf(link)
		// The range end is linkStart plus the length, and setSpan treats it as an exclusive end: a
		// link of length 6 found at index 20 covers characters 20 to 25.
		val linkRange = linkStart..linkStart + link.length
		// Tapping the link opens the privacy URL in a custom tab, and the URL is asserted non-null
		// only when the link is tapped.
		spannableString.setSpan(HyperlinkSpan {
			PresentationController.showCustomTab(SettingsController.privacyURL!!)
		}, linkRange.first, linkRange.last, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
		spannableString.setSpan(StyleSpan(Typeface.BOLD), linkRange.first, linkRange.last, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

		val profilePolicyLinkStart = spannableString.indexOf(profilePolicyLink)
		val profilePolicyLinkRange = profilePolicyLinkStart..profilePolicyLinkStart + profilePolicyLink.length
		spannableString.setSpan(StyleSpan(Typeface.BOLD), profilePolicyLinkRange.first, profilePolicyLinkRange.last, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

		// postValue delivers the built text to observers on the main thread.
		bottomDescriptionTextLiveData.postValue(spannableString)
	}

	fun onAgreeClicked()
	{
		logAction("Agree")

		if (SettingsController.isCaptchaEnabled)
		{
			CaptchaFragment.show()
		}
		else
		{
			TelephoneFragment.show(false, true)
		}
	}

	fun onBackClicked(visible: Boolean)
	{
		if (visible)
		{
			logAction(AnalyticsController.ACTION.BACK)
			PresentationController.popBackStack()
		}
	}

	fun onDisagreeClicked()
	{
		logAction("Disagree")
		PresentationController.popBackStack()
	}

	override fun onStart(owner: LifecycleOwner)
	{
		super.onStart(owner)
		EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
		EVENT_SHOW_MAP(false)
		consentVisibilityLiveData.postValue(!SettingsController.creditCardProvider.isNone)
		setBottomDescriptionText()
	}

	override val screenName = { DataUsageScreenName() }
	override val flowName = { AnalyticsController.FLOW.SIGN_ME_UP }
	override var className = "DataUsageFragment"

	companion object
	{
		fun show(fragmentTag: String)
		{
			PresentationController.show(
				DataUsageFragment(),
				fragmentTag)
		}
	}
}
