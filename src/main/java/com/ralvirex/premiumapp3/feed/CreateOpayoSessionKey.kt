/*
 * Requests a merchant session key while sending an empty body. The card details go only into
 * parameters, not into the request, and cardDetails reads them back from there. payload is
 * nullable rather than lateinit, so every read uses safe calls.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.CreateOpayoSessionKeyResult
import com.ralvirex.premiumapp3.services.data.FullOpayoCreditCardData
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

import java.util.LinkedHashMap

class CreateOpayoSessionKey : BaseClass() {

    @SerializedName("SagePayCreateSessionKeyResult")
    var payload: CreateOpayoSessionKeyResult? = null

    val cardDetails
        get() = parameters[CARD_DETAILS] as FullOpayoCreditCardData

    val sessionKey
        get() = payload?.content?.merchantSessionKey

    /**
     * Fails when payload is null, when its own success check fails, or when no merchant session
     * key came back; for example, a successful reply with null content still fails.
     */
    override fun isSuccess(): Boolean =
        payload?.isSuccess() == true && sessionKey != null

    public companion object {
        private const val CARD_DETAILS = "CARD_DETAILS"

        fun perform(cardDetails: FullOpayoCreditCardData): Tasks.Deferred {
            val parameters = mutableMapOf(CARD_DETAILS to cardDetails)
            return Tasks.Builder()
                .setUrl(AppGlobals.createOpayoSessionKey)
                .setBody(LinkedHashMap())
                .setParameters(parameters)
                .execute<CreateOpayoSessionKey>()
        }
    }
}
