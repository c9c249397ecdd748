/*
 * Shows a recovered email address and returns to the landing page. show stores the email in the
 * fragment's arguments under PARAM_EMAIL, onStart posts it to emailLiveData, and
 * forgotEmailClicked copies it into the landing page's parameters before popping back to that
 * page.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.registration.ForgotEmailDisplayFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.LandingPageFragment
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post

class ForgotEmailDisplayViewModel : BaseViewModel()
{
	val emailLiveData = MutableLiveData<String>()

	fun forgotEmailClicked(parentFragmentManager: FragmentManager)
	{
		// Requires a fragment tagged LandingPageFragment in the given manager; otherwise the cast
		// throws.
		val landingPageFragment = parentFragmentManager.findFragmentByTag("LandingPageFragment") as LandingPageFragment

		// The email is written before popping, so it is already in the landing page's parameters
		// when that page is shown again.
		landingPageFragment.parameters.putString(PARAM_EMAIL, parameters.getString(PARAM_EMAIL))
		PresentationController.popBackStack("LandingPageFragment")
	}

	fun onBackClicked(visible: Boolean)
	{
		if (visible)
		{
			PresentationController.popBackStack("LandingPageFragment")
		}
	}

	override fun onStart(owner: LifecycleOwner)
	{
		super.onStart(owner)
		EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE)
		EVENT_SHOW_MAP(false)
		emailLiveData.post(parameters.getString(PARAM_EMAIL))
	}

	companion object
	{
		const val PARAM_EMAIL = "email"

		fun show(email: String?, tag: String)
		{
			PresentationController.show(
				ForgotEmailDisplayFragment(),
				tag,
				Bundle().apply { putString(PARAM_EMAIL, email) })
		}
	}
}
