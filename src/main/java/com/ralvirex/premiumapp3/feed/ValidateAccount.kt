/*
 * Checks an account identifier and password against the non-purse booking account endpoint. Both
 * values go into one map that serves as the body and is also stored as parameters, so the
 * accountId and password getters return exactly what was sent. accountName comes from the reply.
 * isSuccess requires a payload with a non-null account name and a successful status.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ValidateAccountResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class ValidateAccount : BaseClass() {

    @SerializedName("ValidateNonPurseBookingAccountResult")
    lateinit var payload: ValidateAccountResult

    override fun isSuccess(): Boolean {
        return if (!::payload.isInitialized) false else (payload.accountName != null) && payload.isStatusSuccessful
    }

    /**
     * This reads payload directly, so calling it after a reply without the result key throws
     * UninitializedPropertyAccessException. Check isSuccess first.
     */
    val accountName: String?
        get() = payload.accountName

    /**
     * A safe cast, so a missing key gives null rather than throwing.
     */
    val accountId: String?
        get() = parameters[ACCOUNT_ID] as String?

    val password: String?
        get() = parameters[ACCOUNT_PASSWORD] as String?


    companion object {

        // The same key is used in the request body and by the accountId getter, so changing it
        // affects both.
        private const val ACCOUNT_ID = "cabExchangeIdentifier"
        private const val ACCOUNT_PASSWORD = "password"

        fun perform(accountId: String, password: String): Tasks.Deferred {
            val parameters = mutableMapOf<String, Any?>(
                Pair(ACCOUNT_ID, accountId),
                Pair(ACCOUNT_PASSWORD, password)
            )

            val download = Tasks.Builder()
                .setUrl(AppGlobals.validateNonPurseBookingAccount)
                .setBody(parameters)
                .setParameters(parameters)
                .build(ValidateAccount::class)

            //pass running coroutine to the deferred field
            return Tasks.Deferred(download, CoroutineScope(Dispatchers.IO).async {
                execute(download)
            })
        }
    }
}
