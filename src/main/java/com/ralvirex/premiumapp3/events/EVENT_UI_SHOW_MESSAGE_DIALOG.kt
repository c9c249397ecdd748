/*
 * Describes a message dialog to show through the bus: title and message, button texts, style and
 * theme, optional confirm, cancel and back callbacks, and optional text input with length limits.
 * The secondary constructor resolves string resource ids through the application context and
 * delegates to the primary one. The init block decodes the input-option bit flags into three
 * booleans and then posts the event.
 */
package com.ralvirex.premiumapp3.events

import androidx.annotation.StringRes
import com.ralvirex.premiumapp3.ApplicationInstance.Companion.context
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment.DialogStyle
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment.DialogTheme
import com.ralvirex.premiumapp3.utils.Bus
import kotlin.experimental.and

class EVENT_UI_SHOW_MESSAGE_DIALOG(
        val title: String,
        val message: String,
        val confirmString: String = "",
        val cancelString: String = "",
        val style: DialogStyle,
        val theme: DialogTheme = DialogTheme.RED,
        textEntryOptions: Byte = TEXT_ENTRY_OPTIONS_NONE,
        textMinLength: Int = 0,
        textMaxLength: Int = 0,
        val textEntryPlaceholder: String = "",
        val confirmListener: ((String) -> Unit)? = null,
        val cancelListener: (() -> Unit)? = null,
        val backListener: (() -> Unit)? = null,
        tag: String? = null
) {
    /**
     * Every id, including the R.string.empty defaults, goes through getString, so each argument
     * must name a valid string resource.
     */
    constructor(
            @StringRes title: Int,
            @StringRes message: Int,
            @StringRes confirmString: Int = R.string.empty,
            @StringRes cancelString: Int = R.string.empty,
            style: DialogStyle,
            theme: DialogTheme = DialogTheme.RED,
            textEntryOptions: Byte = TEXT_ENTRY_OPTIONS_NONE,
            textMinLength: Int = 0,
            textMaxLength: Int = 0,
            @StringRes textEntryPlaceholder: Int = R.string.empty,
            confirmListener: ((String) -> Unit)? = null,
            cancelListener: (() -> Unit)? = null,
            backListener: (() -> Unit)? = null,
            tag: String? = null
    ) : this(
            title = context.getString(title),
            message = context.getString(message),
            confirmString = context.getString(confirmString),
            cancelString = context.getString(cancelString),
            style = style,
            theme = theme,
            textEntryOptions = textEntryOptions,
            textMinLength = textMinLength,
            textMaxLength = textMaxLength,
            textEntryPlaceholder = context.getString(textEntryPlaceholder),
            confirmListener = confirmListener,
            cancelListener = cancelListener,
            backListener = backListener,
            tag = tag
    )

    val minTextLength: Int = textMinLength
    val maxTextLength: Int = textMaxLength
    val isTextEntry: Boolean
    val isNumericEntry: Boolean
    val isSecureTextEntry: Boolean
    val messageTag: String? = tag

    companion object {
        /**
         * Flags are combined by bitwise or. SHOW must be set for the numeric and password bits to
         * have any effect.
         */
        const val TEXT_ENTRY_OPTIONS_NONE: Byte = 0
        const val TEXT_ENTRY_OPTIONS_SHOW: Byte = 1
        const val TEXT_ENTRY_OPTIONS_IS_NUMERIC: Byte = 2
        const val TEXT_ENTRY_OPTIONS_IS_PASSWORD: Byte = 4
    }

    init {
        // Infix and binds tighter than ==, so each test is (options and FLAG) == FLAG. Example:
        // options 5 (SHOW or PASSWORD) gives isTextEntry true, isNumericEntry false and
        // isSecureTextEntry true; options 4 alone gives all three false.
        this.isTextEntry = textEntryOptions and TEXT_ENTRY_OPTIONS_SHOW == TEXT_ENTRY_OPTIONS_SHOW
        this.isNumericEntry = isTextEntry && textEntryOptions and TEXT_ENTRY_OPTIONS_IS_NUMERIC == TEXT_ENTRY_OPTIONS_IS_NUMERIC
        this.isSecureTextEntry = isTextEntry && textEntryOptions and TEXT_ENTRY_OPTIONS_IS_PASSWORD == TEXT_ENTRY_OPTIONS_IS_PASSWORD

        // Posted last, after every property including the three flag booleans has been assigned,
        // so receivers get a fully built event.
        Bus.postEvent(this)
    }
}
