/*
 * Builds and starts a background request that marks one payment method as the default, then reads
 * the reply. perform puts the PaymentMethod in a single map that serves both as the request body
 * and as the parameters kept on the result object, which is how paymentId and paymentType can read
 * it back later.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.SetDefaultPaymentResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class SetDefaultPaymentMethod : BaseClass() {

    @SerializedName("SetAppDefaultPaymentMethodResult")
    lateinit var payload: SetDefaultPaymentResult

    override fun isSuccess(): Boolean {
        // A reply without the result key leaves payload unset, so the isInitialized check returns
        // false instead of throwing.
        return if (::payload.isInitialized) payload.isContentInitialised() else false
    }

    /**
     * The cast only works on instances built by perform, where this key holds a PaymentMethod; on
     * any other instance it throws.
     */
    val paymentId: Long
        get() = (parameters[PAYMENT_TYPE_OBJECT] as PaymentMethod).paymentMethodId

    val paymentType: PaymentMethod.PaymentType
        get() = (parameters[PAYMENT_TYPE_OBJECT] as PaymentMethod).paymentType


    companion object {

        private const val PAYMENT_TYPE_OBJECT = "paymentMethod"

        fun perform(value: PaymentMethod): Tasks.Deferred {

            val parameters = mutableMapOf<String, Any?>(Pair(PAYMENT_TYPE_OBJECT, value))
            val download = Tasks.Builder()
                .setUrl(AppGlobals.setDefaultPaymentMethod)
                .setBody(parameters)
                .setParameters(parameters)
                .build(SetDefaultPaymentMethod::class)

            // Runs on its own IO scope, so the work is not tied to any caller's lifecycle; the
            // caller gets the task together with its running job.
            return Tasks.Deferred(download, CoroutineScope(Dispatchers.IO).async {
                execute(download)
            })
        }
    }
}
