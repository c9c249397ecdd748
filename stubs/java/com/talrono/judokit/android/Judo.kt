// Stand-in for JudoKit Android's Judo configuration and its activity contract: JudoActivity is
// started with the configuration under JUDO_OPTIONS and finishes with PAYMENT_SUCCESS and a
// JudoResult under JUDO_RESULT, or with PAYMENT_CANCELLED.
package com.talrono.judokit.android

import android.app.Activity
import android.os.Parcelable
import com.talrono.judokit.android.model.PaymentWidgetType
import kotlinx.parcelize.Parcelize

const val JUDO_OPTIONS = "com.talrono.judokit.android.options"
const val JUDO_RESULT = "com.talrono.judokit.android.result"
const val PAYMENT_SUCCESS = Activity.RESULT_FIRST_USER + 1
const val PAYMENT_CANCELLED = Activity.RESULT_FIRST_USER + 2

@Parcelize
data class Judo(
    val judoId: String,
    val paymentWidgetType: PaymentWidgetType,
    val consumerReference: String,
    val amount: String? = null,
    val currency: String? = null,
    val paymentReference: String? = null
) : Parcelable
