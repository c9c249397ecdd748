package com.ralvirex.premiumapp3.utils

import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.widget.EditText

/**
 * Hands the whole text of a card detail field to onTextChanged after every change.
 */
class CreditCardTextWatcher(private val onTextChanged: (String) -> Unit) : TextWatcher {
    override fun afterTextChanged(s: Editable) = onTextChanged(s.toString())
}

/**
 * Keeps at most 19 digits and shows them in groups of four, e.g. "4111 1111 1111 1111", then hands
 * the shown text to onTextChanged.
 */
class CreditCardNumberTextWatcher(private val onTextChanged: (String) -> Unit) : TextWatcher {
    private var isFormatting = false

    override fun afterTextChanged(s: Editable) {
        if (isFormatting) return
        val formatted = s.filter { it.isDigit() }.take(ValidationUtility.MAX_CARD_NUMBER_LENGTH).chunked(4).joinToString(" ")
        if (formatted != s.toString()) {
            // The cursor stays after the same number of digits as before.
            val digitsBeforeCursor = s.take(Selection.getSelectionEnd(s).coerceAtLeast(0)).count { it.isDigit() }
            isFormatting = true
            s.replace(0, s.length, formatted)
            isFormatting = false
            val cursor = if (digitsBeforeCursor == 0) 0 else digitsBeforeCursor + (digitsBeforeCursor - 1) / 4
            Selection.setSelection(s, cursor.coerceAtMost(s.length))
        }
        onTextChanged(formatted)
    }
}

/**
 * Shows up to four digits as "MM/YY". The slash is added once two digits are typed, and left off
 * while deleting so that it can be removed.
 */
class CreditCardDateTextWatcher(private val editText: EditText, private val onTextChanged: (String) -> Unit) : TextWatcher {
    private var isDeleting = false

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        isDeleting = count > after
    }

    override fun afterTextChanged(s: Editable) {
        val digits = s.filter { it.isDigit() }.take(4)
        val formatted = when {
            digits.length > 2 -> "${digits.take(2)}/${digits.drop(2)}"
            digits.length == 2 && !isDeleting -> "$digits/"
            else -> digits.toString()
        }
        if (formatted != s.toString()) setText(editText, this, formatted)
        onTextChanged(formatted)
    }
}

/**
 * Keeps only digits. onTextChanged returns the CVV length for the current card, which caps the
 * field; a longer CVV is cut to that length and reported again. A length of 0 caps nothing.
 */
class CreditCardCvvTextWatcher(private val editText: EditText, private val onTextChanged: (String) -> Int) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        var cvv = s.filter { it.isDigit() }.toString()
        if (cvv != s.toString()) setText(editText, this, cvv)
        val length = onTextChanged(cvv)
        if (length <= 0) return
        editText.filters = arrayOf(InputFilter.LengthFilter(length))
        if (cvv.length > length) {
            cvv = cvv.take(length)
            setText(editText, this, cvv)
            onTextChanged(cvv)
        }
    }
}

/**
 * Sets the text without the watcher seeing it, with the cursor at the end.
 */
private fun setText(editText: EditText, watcher: TextWatcher, text: String) {
    editText.removeTextChangedListener(watcher)
    editText.setText(text)
    editText.setSelection(text.length)
    editText.addTextChangedListener(watcher)
}
