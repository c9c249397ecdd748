package com.ralvirex.premiumapp3.utils

import com.mikepenz.iconics.typeface.IIcon
import com.ralvirex.premiumapp3.feeddata.CreditCardData
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.RalvirexIcons.Icon
import java.text.NumberFormat
import java.util.Currency

object PaymentUtility {

    /**
     * The price in the currency, e.g. "£12.50" for "GBP" and 12.5 in a UK locale. A currency that
     * is not an ISO code is put in front as it is. With hideZeroDecimals a whole amount shows no
     * decimals ("£2"). An empty string without a price.
     */
    fun getFormattedPrice(currency: String?, price: Double?, hideZeroDecimals: Boolean = false): String {
        price ?: return ""
        val isoCurrency = currency?.let { runCatching { Currency.getInstance(it.trim().uppercase()) }.getOrNull() }
        val format = if (isoCurrency != null) {
            NumberFormat.getCurrencyInstance().apply { this.currency = isoCurrency }
        } else {
            NumberFormat.getNumberInstance()
        }
        val decimals = if (hideZeroDecimals && price % 1.0 == 0.0) 0 else 2
        format.minimumFractionDigits = decimals
        format.maximumFractionDigits = decimals
        return if (isoCurrency != null) format.format(price) else (currency ?: "") + format.format(price)
    }

    /**
     * For example "•••• 1234", or null without digits.
     */
    fun getCreditCardLastFour(lastFour: String?): String? = lastFour?.let { "•••• $it" }

    /**
     * The card scheme's icon for a CreditCardData card type code, or the plain card icon.
     */
    fun getCreditCardIcon(cardType: Int): IIcon =
        when (CreditCardData.CardTypes.values().firstOrNull { it.code == cardType }) {
            CreditCardData.CardTypes.VISA, CreditCardData.CardTypes.VISA_ELECTRON -> Icon.aci_visa
            CreditCardData.CardTypes.MASTERCARD -> Icon.aci_mastercard
            CreditCardData.CardTypes.AMEX -> Icon.aci_amex
            CreditCardData.CardTypes.MAESTRO -> Icon.aci_maestro
            else -> Icon.aci_credit_card
        }

    fun getPaymentMethodIcon(paymentType: PaymentMethod.PaymentType?): IIcon =
        when (paymentType) {
            PaymentMethod.PaymentType.CASH -> Icon.aci_cash
            PaymentMethod.PaymentType.CREDIT_CARD -> Icon.aci_credit_card
            PaymentMethod.PaymentType.PAYPAL -> Icon.aci_paypal
            PaymentMethod.PaymentType.APPLE_PAY -> Icon.aci_apple_pay
            PaymentMethod.PaymentType.GOOGLE_PAY, PaymentMethod.PaymentType.PURSE_ACCOUNT -> Icon.aci_wallet
            PaymentMethod.PaymentType.PERSONAL_ACCOUNT, PaymentMethod.PaymentType.TRAVEL_ACCOUNT -> Icon.aci_office
            PaymentMethod.PaymentType.INVALID, null -> Icon.aci_plus
        }

    /**
     * A card shows its scheme's icon. Cash that cannot be used for this booking shows the invalid
     * icon.
     */
    fun getPaymentMethodIcon(paymentMethod: GetPaymentMethodsContent, isCashAvailable: Boolean): IIcon {
        val cardType = paymentMethod.creditCardData?.cardType
        return when {
            paymentMethod.isCard && cardType != null -> getCreditCardIcon(cardType)
            paymentMethod.isCash && !isCashAvailable -> getPaymentMethodIcon(PaymentMethod.PaymentType.INVALID)
            else -> getPaymentMethodIcon(paymentMethod.paymentType)
        }
    }
}
