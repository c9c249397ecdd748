package com.ralvirex.premiumapp3.utils

import android.text.Editable
import android.view.KeyEvent
import android.widget.TextView

/**
 * android.text.TextWatcher with empty defaults, so a caller overrides only the callbacks it needs.
 */
interface TextWatcher : android.text.TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {}
}

/**
 * Hands the whole text to onTextChanged after every change.
 */
class SimpleTextWatcher(private val onTextChanged: (String) -> Unit) : TextWatcher {
    override fun afterTextChanged(s: Editable) = onTextChanged(s.toString())
}

/**
 * The editor action handler that onEditorAction installs: action gets the IME action id and
 * returns whether it consumed the action.
 */
@Suppress("UNUSED_PARAMETER")
fun invokeOnEditorAction(action: (Int) -> Boolean, textView: TextView?, actionId: Int, event: KeyEvent?): Boolean = action(actionId)
