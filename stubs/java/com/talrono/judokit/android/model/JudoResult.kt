// Stand-in for JudoKit Android's JudoResult: the outcome of a Judo payment or card registration.
package com.talrono.judokit.android.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class JudoResult(
    val receiptId: String? = null,
    val cardDetails: CardDetails? = null,
    val consumer: Consumer? = null
) : Parcelable {
    /** endDate is MMYY. */
    @Parcelize
    data class CardDetails(
        val lastFour: String?,
        val endDate: String?,
        val token: String?,
        val scheme: String?,
        val country: String?
    ) : Parcelable

    @Parcelize
    data class Consumer(val consumerToken: String?, val yourConsumerReference: String?) : Parcelable
}
