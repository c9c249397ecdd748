/*
 * Callable object that sets PreferencesController.isViaHintDismissed to true each time it is
 * invoked.
 */
package com.ralvirex.premiumapp3.ui.fragments

import com.ralvirex.premiumapp3.services.PreferencesController

/**
 * Marks the via hint dismissed.
 */
internal object DismissViaHint : () -> Unit {
    override fun invoke() {
        PreferencesController.isViaHintDismissed = true
    }
}
