/*
 * The reply to a password change. Its content is a bare boolean that is false by default.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class ChangePasswordResult : BaseResult() {

    @SerializedName("Content")
    var content = false
}
