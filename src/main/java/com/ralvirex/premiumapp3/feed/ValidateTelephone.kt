/*
 * Validates a telephone number with the server. Only the number is sent in the body. countryId is
 * kept with the number in the stored parameters, so after the reply the caller can read both
 * through telephone and countryId. Any deserialized payload counts as success.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ValidateTelephoneResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class ValidateTelephone : BaseClass() {

    @SerializedName("ValidateTelephoneResult")
    var payload: ValidateTelephoneResult? = null

    override fun isSuccess(): Boolean {
        // The payload's contents are not inspected; it only has to be present after
        // deserialization.
        return payload != null
    }

    val telephone: String
        get() = parameters[TELEPHONE] as String


    val countryId: String?
        get() = parameters[COUNTRY_ID] as String?

    companion object {
        private const val TELEPHONE = "telephone"
        private const val COUNTRY_ID = "countryId"

        fun perform(telephone: String, countryId: String?): Tasks.Deferred {
            // The body map holds only the number, so countryId, which may be null, is never sent
            // and stays local in the parameters map.
            val requestParameter = mutableMapOf<String, Any?>(Pair(TELEPHONE, telephone))
            val parameters = mutableMapOf<String, Any?>(
                Pair(TELEPHONE, telephone),
                Pair(COUNTRY_ID, countryId)
            )
            val download = Tasks.Builder()
                .setUrl(AppGlobals.validateTelephone)
                .setBody(requestParameter)
                .setParameters(parameters)
                .build(ValidateTelephone::class)

            //pass running coroutine to the deferred field
            return Tasks.Deferred(download, CoroutineScope(Dispatchers.IO).async {
                execute(download)
            })
        }

    }
}
