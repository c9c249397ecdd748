// Stand-ins for JudoKit Android's payment-method header views (payment_methods_header_view):
// plain containers, as the stand-in SDK shows no payment-method list.
package com.talrono.judokit.android.ui.paymentmethods.components

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * JudoKit's views of these names inflate their own content; these have none of their own.
 */
class GooglePayCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)

class IdealPaymentCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)

class NoPaymentMethodSelectedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)

class PayByBankCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)

class PaymentCallToActionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
