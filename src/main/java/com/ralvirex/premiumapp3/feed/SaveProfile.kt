/*
 * Sends a profile update to the saveProfile endpoint and reads the reply. The companion's perform
 * builds a request body and a separate parameters map, hands both to a Tasks.Builder bound to this
 * class, and starts task.execute() on the IO dispatcher. It returns the task and its Deferred
 * together. The reply is deserialized into payload, and the instance getters read the submitted
 * values back out of the inherited parameters map under the same keys. The success and warning
 * checks all first test that payload is initialized, so they return false instead of throwing when
 * no reply was parsed.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.SaveProfileResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class SaveProfile : BaseClass() {

    /**
     * Each key constant serves both as a body field name and as a lookup key in parameters, while
     * the two warning codes are compared with payload.info?.code.
     */
    companion object {
        private const val COUNTRY_ID = "countrycode"
        private const val EMAIL_ERROR_CODE = "warning001"
        private const val FIRST_NAME = "firstName"
        private const val FULL_NAME = "fullName"
        private const val LAST_NAME = "lastName"
        private const val OLD_PASSWORD = "oldPassword"
        private const val PASSWORD_ERROR_CODE = "warning004"
        private const val TELEPHONE = "telephone"
        private const val TERMS_UPDATE_ACCEPTED = "termsAndConditionsVersionAcceptedUpdate"
        private const val USERNAME = "userName"
        private const val VALIDATION_TOKEN = "validationToken"

        fun perform(
            username: String?,
            firstName: String?,
            lastName: String?,
            telephoneNumber: String?,
            countryId: String?,
            oldPassword: String?,
            token: String?,
            termsUpdateAccepted: Int?
        ): Tasks.Deferred {
            // Every entry is added even when its argument is null. The full name is built by
            // formatting, so firstName "Ana" and lastName "Ruiz" give "Ana Ruiz".
            val body = mutableMapOf<String, Any?>(
                USERNAME to username,
                FULL_NAME to "%s %s".format(firstName, lastName),
                FIRST_NAME to firstName,
                LAST_NAME to lastName,
                TELEPHONE to telephoneNumber,
                COUNTRY_ID to countryId,
                OLD_PASSWORD to oldPassword,
                VALIDATION_TOKEN to token
            )
            // The terms flag is the only conditional body entry, so when it is null the key is
            // left out of the body entirely.
            if (termsUpdateAccepted != null) {
                body[TERMS_UPDATE_ACCEPTED] = termsUpdateAccepted
            }
            // The parameters map leaves out oldPassword and token, so those values cannot be read
            // back through the getters. It always holds the terms key, even when the value is
            // null.
            val params = mutableMapOf<String, Any?>(
                FIRST_NAME to firstName,
                LAST_NAME to lastName,
                USERNAME to username,
                TELEPHONE to telephoneNumber,
                COUNTRY_ID to countryId,
                TERMS_UPDATE_ACCEPTED to termsUpdateAccepted
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.saveProfile)
                .setBody(body)
                .setParameters(params)
                .build(SaveProfile::class)

            // A fresh scope on Dispatchers.IO starts execute immediately; the caller awaits or
            // cancels it through the returned Tasks.Deferred.
            val deferred = CoroutineScope(Dispatchers.IO).async { task.execute() }
            return Tasks.Deferred(task, deferred)
        }
    }

    @SerializedName(value = "SaveProfileResult")
    lateinit var payload: SaveProfileResult

    /**
     * Each getter casts to a nullable type: a missing key yields null, but a value of another type
     * would throw ClassCastException.
     */
    val countryId: String? get() = parameters[COUNTRY_ID] as String?
    val firstName: String? get() = parameters[FIRST_NAME] as String?
    val lastName: String? get() = parameters[LAST_NAME] as String?
    val telephone: String? get() = parameters[TELEPHONE] as String?
    val userName: String? get() = parameters[USERNAME] as String?
    val termsUpdateAccepted: Int? get() = parameters[TERMS_UPDATE_ACCEPTED] as Int?

    val isEmailInUse: Boolean
        get() = ::payload.isInitialized && payload.isStatusWarning && payload.info?.code == EMAIL_ERROR_CODE

    /**
     * Both warning checks need a warning status plus one specific code, so a warning with any
     * other code makes both false.
     */
    val isIncorrectPassword: Boolean
        get() = ::payload.isInitialized && payload.isStatusWarning && payload.info?.code == PASSWORD_ERROR_CODE

    /**
     * A reply with content true but a warning status still counts as a failure.
     */
    override fun isSuccess(): Boolean =
        ::payload.isInitialized && payload.content && !payload.isStatusWarning
}
