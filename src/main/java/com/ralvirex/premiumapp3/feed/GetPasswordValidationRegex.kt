package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which fetches the password policy: a pattern a new password must contain a match
 * of, and its description. Uses the Get Password Validation Regex endpoint.
 */
class GetPasswordValidationRegex : BaseClass() {

    @SerializedName("GetPasswordValidationRegexResult")
    lateinit var payload: ContentResult<PasswordRule>

    val email: String?
        get() = parameters[EMAIL] as String?

    override fun isSuccess() = ::payload.isInitialized && payload.isContentInitialised && payload.isStatusSuccessful

    class PasswordRule {
        @SerializedName("Description")
        var description: String? = null

        @SerializedName("Pattern")
        var pattern: String? = null
    }

    companion object {
        private const val EMAIL = "email"

        fun perform(email: String?): Tasks.Deferred {
            val parameters = mutableMapOf<String, Any?>(EMAIL to email)
            return Tasks.Builder()
                .setUrl(AppGlobals.passwordValidationRegex)
                .setBody(parameters)
                .setParameters(parameters)
                .execute<GetPasswordValidationRegex>()
        }
    }
}
