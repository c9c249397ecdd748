/*
 * Vehicle type read by Gson from the capitalised JSON keys; absent counts and Position read as 0,
 * and Serializable lets instances be put in an Intent or Bundle.
 */
package com.ralvirex.premiumapp3.services.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VehicleSpecification(
    @SerializedName("Id")
    val id: Int,
    @SerializedName("Name")
    val name: String,
    @SerializedName("Description")
    val description: String? = null,
    @SerializedName("PassengerCount")
    val passengerCount: Int = 0,
    @SerializedName("LuggageCount")
    val luggageCount: Int = 0,
    @SerializedName("Position")
    val position: Int = 0
) : Serializable
