package com.ralvirex.premiumapp3.utils

import android.widget.TextView
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText

/**
 * action gets the whole text after every change.
 */
fun TextView.onAfterTextChanged(action: (String) -> Unit) = addTextChangedListener(SimpleTextWatcher(action))

fun CardViewEditText.onAfterTextChanged(action: (String) -> Unit) = setCustomTextWatcher(SimpleTextWatcher(action))

/**
 * action gets the IME action id and returns whether it consumed the action.
 */
fun CardViewEditText.onEditorAction(action: (Int) -> Boolean) =
    setCustomEditorAction { textView, actionId, event -> invokeOnEditorAction(action, textView, actionId, event) }
