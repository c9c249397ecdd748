package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.SaveProfileResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which tests the user input of their existing password. Uses the Change Password
 * end point.
 *
 * Returns true if successful, otherwise the user has either entered an incorrect password,
 * or the download has failed.
 */

class AccountVerification : BaseClass() {

    @SerializedName(value = "SaveProfileResult")
    lateinit var payload: SaveProfileResult
    /**
     * Only true when a response was parsed, is a warning, and carries the wrong-password code. A
     * failed download gives false here, so callers can tell a wrong password apart from a network
     * failure.
     */
    val isIncorrectPassword
        get() = ::payload.isInitialized && payload.isStatusWarning && payload.info?.code == PASSWORD_ERROR_CODE

    /**
     * A response with content set but a warning status still counts as failure. This is how a
     * wrong password is reported.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.content && !payload.isStatusWarning

    companion object {
        // END POINT KEYS //
        private const val PASSWORD_HASH = "password"
        private const val CLEAR_PASSWORD = "clearPassword"
        private const val OLD_PASSWORD = "oldPassword"
        // ERROR CODE //
        private const val PASSWORD_ERROR_CODE = "warning004"

        /**
         * Builds, executes and returns the relevant [Tasks.Deferred]. This will then run the
         * Change Password endpoint.
         *
         * @return The downloads associated deferred.
         */
        fun perform(hashPassword: String, password: String): Tasks.Deferred {
            // The same plain password is sent as both the clear and the old password, alongside
            // its hash.
            val parameters = mutableMapOf<String, Any?>(
                PASSWORD_HASH to hashPassword,
                CLEAR_PASSWORD to password,
                OLD_PASSWORD to password
            )

            return Tasks.Builder()
                .setUrl(AppGlobals.changePassword)
                .setBody(parameters).execute<AccountVerification>()
        }
    }
}
