package com.ralvirex.premiumapp3.services.data

/**
 * Binary app preferences, fetched apart from the others when the preference list names them.
 */
enum class BlobPreference {
    StartupLogo,
    VehicleMarkerIconZip
}
