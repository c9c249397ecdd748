// Stand-in for JudoKit Android's PaymentWidgetType (the kind of payment screen to open).
package com.talrono.judokit.android.model

enum class PaymentWidgetType {
    CARD_PAYMENT,
    PRE_AUTH,
    REGISTER_CARD,
    CREATE_CARD_TOKEN,
    CHECK_CARD,
    GOOGLE_PAY,
    PRE_AUTH_GOOGLE_PAY
}

fun PaymentWidgetType.isCardPaymentWidget() = this != PaymentWidgetType.GOOGLE_PAY && this != PaymentWidgetType.PRE_AUTH_GOOGLE_PAY
