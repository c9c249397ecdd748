/*
 * Shows the confirmation after a reset email has been sent. Confirm and a visible back both pop
 * the back stack to the tag stored under PARAM_POP_TO_TAG, which ForgotPasswordViewModel passes
 * in, so both reset screens are left in one step.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.registration.SentResetFragment
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel

/**
 * Confirms that the reset email was sent; leaving goes back to the screen the reset started from.
 */
class SentResetViewModel : BaseViewModel() {

    companion object {
        const val PARAM_EMAIL = "EMAIL"
        const val PARAM_POP_TO_TAG = "POP_TO_TAG"

        fun show(email: String?, popToTag: String) {
            // Always uses the fragment's own fixed tag instead of a tag from the caller.
            PresentationController.show(SentResetFragment(), SentResetFragment.FRAGMENT_TAG, Bundle().apply {
                putString(PARAM_EMAIL, email)
                putString(PARAM_POP_TO_TAG, popToTag)
            })
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE)
        EVENT_SHOW_MAP(false)
    }

    fun onConfirmEmailClicked() {
        // An absent tag falls back to an empty string.
        PresentationController.popBackStack(parameters.getString(PARAM_POP_TO_TAG, ""))
    }

    fun onBackClicked(visible: Boolean) {
        // Back is ignored while the screen is not visible.
        if (visible) {
            onConfirmEmailClicked()
        }
    }
}
