/*
 * A form field built in code: an EditText inside a MaterialCardView, with a red error line below,
 * both stacked in a vertical LinearLayout. The card's stroke is recomputed by updateStroke
 * whenever focus changes or setError and clearError change hasError, and error red outranks the
 * focus colour. Callers read and set the text and attach one text watcher and an editor action
 * through this view rather than on the inner field's listeners directly.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.showKeyboard
import com.google.android.material.card.MaterialCardView

/**
 * A text field inside a card. The card's outline shows focus, and turns red while the field is
 * in error. The hint, input type and IME options come from the layout's android: attributes.
 */
class CardViewEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), View.OnFocusChangeListener {

    val editText = EditText(context)
    private val card = MaterialCardView(context)
    private val errorText = TextView(context)
    private var customTextWatcher: TextWatcher? = null
    private var hasError = false

    val text: String
        get() = editText.text.toString()

    init {
        // Indexes 0 to 2 follow the order of ATTRIBUTES; a missing hint gives null, a missing
        // inputType falls back to plain text and a missing imeOptions to Next.
        context.obtainStyledAttributes(attrs, ATTRIBUTES).apply {
            editText.hint = getText(0)
            editText.inputType = getInt(1, InputType.TYPE_CLASS_TEXT)
            editText.imeOptions = getInt(2, EditorInfo.IME_ACTION_NEXT)
            recycle()
        }
        // Removes the EditText's own background so only the card frames the field.
        editText.background = null
        editText.setTextColor(ContextCompat.getColor(context, R.color.text_header))
        editText.setHintTextColor(ContextCompat.getColor(context, R.color.text_disabled))
        // The focus listener is this view, so every focus change goes through updateStroke.
        editText.onFocusChangeListener = this
        errorText.setTextColor(ContextCompat.getColor(context, R.color.red))
        errorText.isVisible = false
        card.radius = resources.getDimension(R.dimen.small_corner_radius)
        card.strokeWidth = UiUtility.getDPToPixels(2).toInt()
        card.strokeColor = Color.TRANSPARENT
        card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.card_background))
        card.cardElevation = 0f
        card.addView(editText)
        card.setOnClickListener {
            editText.requestFocus()
            editText.showKeyboard()
        }
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(card)
            addView(errorText)
        })
    }

    fun setText(text: CharSequence?) {
        editText.setText(text)
        // Puts the cursor after the new text; for null text the length is 0.
        editText.setSelection(editText.length())
    }

    fun setCustomTextWatcher(watcher: TextWatcher?) {
        // Only one custom watcher is attached at a time: the previous one is removed first, and
        // passing null just detaches it.
        customTextWatcher?.let { editText.removeTextChangedListener(it) }
        customTextWatcher = watcher
        watcher?.let { editText.addTextChangedListener(it) }
    }

    fun setCustomEditorAction(listener: TextView.OnEditorActionListener?) {
        editText.setOnEditorActionListener(listener)
    }

    /**
     * A null message clears the error; any other flags the field, and a non-empty one is shown
     * under it.
     */
    fun setError(message: String? = "") {
        if (message == null) {
            clearError()
            return
        }
        // The error state holds until clearError or setError(null); the default empty message
        // turns the card red without showing any text.
        hasError = true
        errorText.text = message
        errorText.isVisible = message.isNotEmpty()
        updateStroke()
    }

    fun clearError() {
        hasError = false
        errorText.isVisible = false
        updateStroke()
    }

    fun setTypeface(typeface: Typeface?) {
        editText.typeface = typeface
    }

    /**
     * FrameLayout does not pass enabled on to its children, so the field and the card are switched
     * explicitly.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        editText.isEnabled = enabled
        card.isEnabled = enabled
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) = updateStroke()

    private fun updateStroke() {
        // Example: a focused field in error shows red; once cleared it shows the secondary colour
        // until focus leaves, then no stroke.
        card.strokeColor = when {
            hasError -> ContextCompat.getColor(context, R.color.red)
            editText.hasFocus() -> SettingsController.secondaryColour
            else -> Color.TRANSPARENT
        }
    }

    companion object {
        // Sorted by attribute id, as obtainStyledAttributes requires.
        private val ATTRIBUTES = intArrayOf(android.R.attr.hint, android.R.attr.inputType, android.R.attr.imeOptions)

        /**
         * Same as a tap on the card: focus the field and open the keyboard.
         */
        @JvmStatic fun onEditTextClick(view: CardViewEditText, clicked: View) {
            view.editText.requestFocus()
            view.editText.showKeyboard()
        }
    }
}
