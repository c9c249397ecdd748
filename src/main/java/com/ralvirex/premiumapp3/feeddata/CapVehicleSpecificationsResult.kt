/*
 * Parses the account's vehicle specification names as a list, which is null when the reply has no
 * content. Each entry pairs a specification id with a name.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The names an account gives to the vehicle specifications. */
class CapVehicleSpecificationsResult : BaseResult() {

    @SerializedName("Content")
    var content: List<CapVehicleSpecifications>? = null

    class CapVehicleSpecifications : Serializable {
        @SerializedName("SpecificationId")
        var specificationId = 0

        @SerializedName("Name")
        var name: String? = null
    }
}
