/*
 * Asks the server whether an email address is already registered. The address is sent as the body
 * and also stored as a parameter, so email returns it later. isContentInitialised guards access to
 * payload. isSuccess is true only when content is present and the reply says no user has the
 * address, so an existing account counts as failure.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ValidateEmailAddressResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class ValidateEmailAddress : BaseClass() {

    @SerializedName("ValidateEmailAddressResult")
    lateinit var payload: ValidateEmailAddressResult

    val email: String
        get() = parameters[EMAIL_ADDRESS] as String

    val isContentInitialised: Boolean
        get() {
            // Both the unset payload and uninitialised content give false, so later reads of
            // payload.content are only safe after this returns true.
            return if (!::payload.isInitialized) false else payload.isContentInitialised
        }

    override fun isSuccess(): Boolean {
        // Short-circuit order matters: payload.content is read only after isContentInitialised
        // confirms it exists.
        return isContentInitialised && !payload.content.userExists
    }

    companion object {
        private const val EMAIL_ADDRESS = "emailAddress"


        fun perform(email: String): Tasks.Deferred {
            val parameters = mutableMapOf<String, Any?>(Pair(EMAIL_ADDRESS, email))

            val download = Tasks.Builder()
                .setUrl(AppGlobals.validateEmailAddress)
                .setBody(parameters)
                .setParameters(parameters)
                .build(ValidateEmailAddress::class)

            //pass running coroutine to the deferred field
            return Tasks.Deferred(download, CoroutineScope(Dispatchers.IO).async {
                execute(download)
            })
        }
    }
}
