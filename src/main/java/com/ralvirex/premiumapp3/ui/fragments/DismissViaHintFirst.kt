package com.ralvirex.premiumapp3.ui.fragments

import com.ralvirex.premiumapp3.services.PreferencesController

/**
 * Sets the same preference as DismissViaHintSecond, so either one marks the hint dismissed.
 */
internal object DismissViaHintFirst : () -> Unit {
    override fun invoke() {
        PreferencesController.isViaHintDismissed = true
    }
}
