package com.ralvirex.premiumapp3.viewmodels.dialogs

/**
 * Fixed analytics screen name for the missing cards dialog.
 */
internal object MissingCardDialogScreenName : () -> String {
    override fun invoke(): String = "MissingCards"
}
