// Stand-in for the ZoneDetect time-zone database reader. The database (raw/timezone_db) is text:
// one area per line, "Zone/Id lat,lon lat,lon lat,lon ...", the corners of a polygon; '#' starts
// a comment. The first area holding the point gives its zone. Outside every area the nautical
// zone for the longitude (Etc/GMT±N) is given, as ZoneDetect does over the sea.
package com.ralvirex.zonedetect

import java.io.File
import kotlin.math.abs
import kotlin.math.roundToInt

class ZoneDetect(path: String) {
    private class Area(val zone: String, val lats: DoubleArray, val lons: DoubleArray) {
        // Even-odd ray casting along the latitude.
        fun contains(lat: Double, lon: Double): Boolean {
            var inside = false
            var j = lats.size - 1
            for (i in lats.indices) {
                if ((lats[i] > lat) != (lats[j] > lat) &&
                    lon < (lons[j] - lons[i]) * (lat - lats[i]) / (lats[j] - lats[i]) + lons[i]
                ) inside = !inside
                j = i
            }
            return inside
        }
    }

    private val areas = File(path).readLines()
        .map { it.substringBefore('#').trim() }
        .filter { it.isNotEmpty() }
        .map { line ->
            val fields = line.split(Regex("\\s+"))
            val corners = fields.drop(1).map { corner -> corner.split(',').map { it.toDouble() } }
            require(corners.size >= 3 && corners.all { it.size == 2 }) { "Bad area: $line" }
            Area(fields[0], corners.map { it[0] }.toDoubleArray(), corners.map { it[1] }.toDoubleArray())
        }

    fun timeZoneLookup(lat: Double, lon: Double): String {
        areas.firstOrNull { it.contains(lat, lon) }?.let { return it.zone }
        // Etc zones count the other way: Etc/GMT-1 is one hour ahead of GMT.
        val hours = (lon / 15).roundToInt()
        return if (hours == 0) "Etc/GMT" else "Etc/GMT" + (if (hours > 0) "-" else "+") + abs(hours)
    }
}
