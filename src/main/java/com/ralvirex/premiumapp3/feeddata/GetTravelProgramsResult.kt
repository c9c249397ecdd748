/*
 * Server answer listing travel programmes; the list starts empty, not null.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class GetTravelProgramsResult : BaseResult() {

    @SerializedName("Content")
    var content: ArrayList<GetTravelProgramContent> = ArrayList()
}
