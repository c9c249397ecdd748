/*
 * Profile save answer with a boolean content, false when the answer omits it.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class SaveProfileResult : BaseResult() {

    @SerializedName("Content")
    var content = false
}
