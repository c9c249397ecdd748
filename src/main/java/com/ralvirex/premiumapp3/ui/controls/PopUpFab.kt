/*
 * Builds a vertical column of three option rows above a main floating button, all made in code and
 * added in that order. updateFab picks which rows are allowed and hides the whole control when
 * none are. setOpen shows only the allowed rows while open and rotates the main button. Each
 * main-button click notifies the listener first, then either clicks the one allowed row's button
 * or toggles the column. Until updateFab runs, the allowed list is empty, so opening shows no
 * rows.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.data.CreditCardProvider
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.UiUtility
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.sizePx

/**
 * "Add payment" button that pops up the kinds of payment method that can be added: a card, an
 * account and PayPal. With only one kind allowed, the button adds that kind directly.
 */
class PopUpFab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * onAddPaymentClicked fires on every main-button click, before any add method; the three add
     * methods fire from the option rows, or from the main button when one kind is allowed.
     */
    interface Listener {
        fun addCardClicked()
        fun addAccountClicked()
        fun addPayPalClicked()
        fun onAddPaymentClicked()
    }

    private var listener: Listener? = null
    /**
     * Only setOpen changes this flag, so it always matches what the rows show.
     */
    private var isOpen = false
    /**
     * The rows are built while the properties initialise, before init adds them. The lambdas read
     * listener at click time, so a later setListener still takes effect.
     */
    private val cardOption = option(R.string.add_card_title, RalvirexIcons.Icon.aci_credit_card) { listener?.addCardClicked() }
    private val accountOption = option(R.string.add_account_title, RalvirexIcons.Icon.aci_office) { listener?.addAccountClicked() }
    private val payPalOption = option(R.string.paypal_title, RalvirexIcons.Icon.aci_paypal) { listener?.addPayPalClicked() }
    /**
     * Fixed layout order: card on top, then account, then PayPal, with the main button added last
     * below them.
     */
    private val options = listOf(cardOption, accountOption, payPalOption)
    /**
     * Holds the same row instances as options, in the same order, so `in` checks in setOpen match
     * by identity.
     */
    private var allowedOptions = listOf<LinearLayout>()
    private val mainButton = IconFloatingActionButton(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.END
        options.forEach { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)) }
        mainButton.setImageDrawable(icon(RalvirexIcons.Icon.aci_plus, SettingsController.primaryContrastColour))
        mainButton.backgroundTintList = ColorStateList.valueOf(SettingsController.primaryColour)
        mainButton.contentDescription = context.getString(R.string.add)
        mainButton.setOnClickListener {
            listener?.onAddPaymentClicked()
            // Child 1 of a row is its mini button (child 0 is the label), so performClick runs
            // that button's listener. For example, with only PayPal allowed, one tap calls
            // onAddPaymentClicked and then addPayPalClicked.
            if (allowedOptions.size == 1) allowedOptions[0].getChildAt(1).performClick() else setOpen(!isOpen)
        }
        addView(mainButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // The rows are added visible, so this hides all three and sets the rotation to 0.
        setOpen(false)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Account is passed as always allowed, so this overload never hides the control; PayPal is
     * allowed only when the provider is PayPal.
     */
    fun updateFab() = updateFab(
        WalletController.isCardEnabled,
        true,
        SettingsController.creditCardProvider == CreditCardProvider.PayPal
    )

    fun updateFab(canAddCard: Boolean, canAddAccount: Boolean, canAddPayPal: Boolean) {
        // Pairs each flag with its row and keeps the rows whose flag is true: (true, true, false)
        // gives [card, account].
        allowedOptions = listOf(canAddCard to cardOption, canAddAccount to accountOption, canAddPayPal to payPalOption)
            .filter { it.first }.map { it.second }
        isVisible = allowedOptions.isNotEmpty()
        // Closing here recomputes every row, so a row that is no longer allowed cannot stay shown.
        setOpen(false)
    }

    /**
     * Closes the options while the list under the button scrolls.
     */
    fun scrollFix() {
        if (isOpen) setOpen(false)
    }

    private fun setOpen(open: Boolean) {
        isOpen = open
        options.forEach { it.isVisible = open && it in allowedOptions }
        // The rotation animates from the current angle, so quick toggles reverse smoothly instead
        // of jumping.
        mainButton.animate().rotation(if (open) 45f else 0f).start()
    }

    /**
     * The row's own click forwards to its button, so tapping the label acts the same as tapping
     * the icon.
     */
    private fun option(@StringRes label: Int, icon: IIcon, onClick: () -> Unit) = LinearLayout(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        setOnClickListener { getChildAt(1).performClick() }
        addView(TextView(context).apply {
            setText(label)
            setTextColor(ContextCompat.getColor(context, R.color.text_header))
            setBackgroundColor(ContextCompat.getColor(context, R.color.card_background))
            setPadding(dp(8), dp(4), dp(8), dp(4))
        })
        addView(FloatingActionButton(context).apply {
            size = FloatingActionButton.SIZE_MINI
            setImageDrawable(icon(icon, ContextCompat.getColor(context, R.color.text_header)))
            backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.card_background))
            setOnClickListener {
                setOpen(false)
                onClick()
            }
        })
    }

    private fun icon(icon: IIcon, colour: Int) = IconicsDrawable(context, icon).apply {
        colorInt = colour
        sizePx = dp(20)
    }

    /**
     * Converts dp to pixels through UiUtility and truncates to a whole pixel.
     */
    private fun dp(value: Int) = UiUtility.getDPToPixels(value).toInt()
}
