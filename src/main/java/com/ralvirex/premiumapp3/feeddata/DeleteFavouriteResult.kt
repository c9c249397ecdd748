/*
 * The reply to deleting a favourite. Success needs both a true content and a Success status.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class DeleteFavouriteResult : BaseResult() {

    @SerializedName("Content")
    var content = false

    override fun isSuccess() = content && isStatusSuccessful
}
