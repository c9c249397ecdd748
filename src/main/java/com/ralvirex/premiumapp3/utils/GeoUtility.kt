package com.ralvirex.premiumapp3.utils

import android.location.Address
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Distances are in metres along the earth's surface. "Null island" is the position 0,0 that a
 * missing fix reports; null positions count as null island.
 */
object GeoUtility {

    private const val EARTH_RADIUS = 6371009.0

    /**
     * Radius in metres within which two positions count as the same when no radius is given.
     */
    internal const val SAME_RADIUS = 10

    fun isNullIsland(latLng: LatLng?): Boolean = latLng == null || (latLng.latitude == 0.0 && latLng.longitude == 0.0)

    internal fun distance(from: LatLng, to: LatLng): Double {
        val lat1 = Math.toRadians(from.latitude)
        val lat2 = Math.toRadians(to.latitude)
        val dLat = lat2 - lat1
        val dLng = Math.toRadians(to.longitude - from.longitude)
        val a = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLng / 2) * sin(dLng / 2)
        return 2 * EARTH_RADIUS * asin(sqrt(a).coerceAtMost(1.0))
    }

    /**
     * The position distance metres from `from` in the direction of heading (degrees clockwise from
     * north).
     */
    internal fun offset(from: LatLng, distance: Double, heading: Double): LatLng {
        val angle = distance / EARTH_RADIUS
        val bearing = Math.toRadians(heading)
        val lat = Math.toRadians(from.latitude)
        val lng = Math.toRadians(from.longitude)
        val newLat = asin(sin(lat) * cos(angle) + cos(lat) * sin(angle) * cos(bearing))
        val newLng = lng + atan2(sin(bearing) * sin(angle) * cos(lat), cos(angle) - sin(lat) * sin(newLat))
        return LatLng(Math.toDegrees(newLat), Math.toDegrees(newLng))
    }
}

/**
 * False only for a present position, so callers can use it as non-null afterwards.
 */
@OptIn(ExperimentalContracts::class)
@JvmName("isNullIslandOf")
fun isNullIsland(latLng: LatLng?): Boolean {
    contract { returns(false) implies (latLng != null) }
    return GeoUtility.isNullIsland(latLng)
}

@OptIn(ExperimentalContracts::class)
fun LatLng?.isNullIsland(): Boolean {
    contract { returns(false) implies (this@isNullIsland != null) }
    return GeoUtility.isNullIsland(this)
}

@OptIn(ExperimentalContracts::class)
fun Location?.isNullIsland(): Boolean {
    contract { returns(false) implies (this@isNullIsland != null) }
    return this == null || (latitude == 0.0 && longitude == 0.0)
}

/**
 * Two missing positions are the same; one missing position is never the same as a present one.
 */
fun LatLng?.isSame(other: LatLng?, radius: Int): Boolean {
    if (this == null || other == null) return this == null && other == null
    return GeoUtility.distance(this, other) <= radius
}

infix fun LatLng?.isSame(other: LatLng?): Boolean = isSame(other, GeoUtility.SAME_RADIUS)

@JvmName("isSameOf")
fun isSame(first: LatLng?, second: LatLng?, radius: Int = GeoUtility.SAME_RADIUS): Boolean = first.isSame(second, radius)

/**
 * The same fix position; other fields such as time and accuracy are not compared.
 */
fun Location?.isSame(other: Location?): Boolean {
    if (this == null || other == null) return this == null && other == null
    return latitude == other.latitude && longitude == other.longitude
}

/**
 * Null when either position is missing.
 */
fun LatLng?.distanceTo(other: LatLng?): Float? =
    if (this == null || other == null) null else GeoUtility.distance(this, other).toFloat()

@JvmName("distanceBetween")
fun distanceTo(from: LatLng?, to: LatLng?): Float? = from.distanceTo(to)

fun Location.toLatLng(): LatLng = LatLng(latitude, longitude)

/**
 * A missing position gives a location at null island.
 */
fun LatLng?.toLocation(): Location = Location("").apply {
    latitude = this@toLocation?.latitude ?: 0.0
    longitude = this@toLocation?.longitude ?: 0.0
}

/**
 * The address lines in order, skipping missing ones.
 */
fun Address.getAddressLines(): List<String> = (0..maxAddressLineIndex).mapNotNull { getAddressLine(it) }

/**
 * Distance from the centre of the bounds to its north-east corner.
 */
fun LatLngBounds.getRadiusToCorner(): Double = GeoUtility.distance(center, northeast)

/**
 * Bounds with the same centre whose corners are radius metres from it.
 */
fun LatLngBounds.changeRadiusToCorner(radius: Int): LatLngBounds =
    LatLngBounds(GeoUtility.offset(center, radius.toDouble(), 225.0), GeoUtility.offset(center, radius.toDouble(), 45.0))
