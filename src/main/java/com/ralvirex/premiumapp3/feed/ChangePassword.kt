/*
 * Sends a password change request and reads the SaveProfileResult reply into payload. perform puts
 * the hashed, clear and old passwords into the body and executes a ChangePassword task. Callers
 * then use isSuccess or isIncorrectPassword, and both return false while payload is unset.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ChangePasswordResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class ChangePassword : BaseClass() {

    @SerializedName("SaveProfileResult")
    lateinit var payload: ChangePasswordResult

    /**
     * True only for a warning reply whose info code equals PASSWORD_ERROR_CODE; a null info or any
     * other code gives false.
     */
    val isIncorrectPassword: Boolean
        get() = if (::payload.isInitialized && payload.isStatusWarning) {
            payload.info?.code == PASSWORD_ERROR_CODE
        } else {
            false
        }

    /**
     * Content must be true and the status must not be a warning, so a warning that arrives with
     * content still counts as failure.
     */
    override fun isSuccess(): Boolean =
        ::payload.isInitialized && payload.content && !payload.isStatusWarning

    public companion object {
        private const val PASSWORD_HASH = "password"
        private const val CLEAR_PASSWORD = "clearPassword"
        private const val OLD_PASSWORD = "oldPassword"
        private const val PASSWORD_ERROR_CODE = "warning004"

        fun perform(
            hashPassword: String,
            clearPassword: String,
            oldPassword: String
        ): Tasks.Deferred {
            val body = mutableMapOf(
                PASSWORD_HASH to hashPassword,
                CLEAR_PASSWORD to clearPassword,
                OLD_PASSWORD to oldPassword
            )
            return Tasks.Builder()
                .setUrl(AppGlobals.changePassword)
                .setBody(body)
                .execute<ChangePassword>()
        }
    }
}
