package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which fetches all of the user's bookings, current and past. Uses the Get App
 * Booking List For User endpoint.
 */
class GetAppBookingListForUser : BaseClass() {

    @SerializedName("GetAppBookingListForUserResult")
    lateinit var payload: ContentResult<List<BookingContent>>

    /**
     * The login this list was requested for, or null when it was not requested by a login.
     */
    val loginType: LoginCheck.LoginType?
        get() = parameters[LOGIN_TYPE] as LoginCheck.LoginType?

    override fun isSuccess() = ::payload.isInitialized && payload.isContentInitialised && payload.isStatusSuccessful

    companion object {
        private const val LOGIN_TYPE = "loginType"

        fun perform(loginType: LoginCheck.LoginType?): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.appBookingListForUser)
                .setBody(LinkedHashMap())
                .setParameters(mutableMapOf<String, Any?>(LOGIN_TYPE to loginType))
                .execute<GetAppBookingListForUser>()
        }
    }
}
