/*
 * Receives fused location fixes, keeps the latest one and passes new fixes on to preferences, the
 * event bus and AddressController once the service is running and preferences are loaded.
 * startLocationUpdates checks the location permission, seeds state from the last known fix, then
 * registers this object as the update callback on the main looper. stopLocationUpdates unregisters
 * it. Passenger fixes are cached with timestamps under a lock, so checkWithPassengerLocation can
 * test whether a taxi position lies within 100 metres of the recent passenger path. Log-out and
 * initialise events reset all state.
 */
package com.ralvirex.premiumapp3.services

import android.annotation.SuppressLint
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Looper
import android.util.SparseArray
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_NEW_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.EmptyAddress
import com.ralvirex.premiumapp3.services.PermissionsController.Modules
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.ralvirex.premiumapp3.utils.isSame
import com.ralvirex.premiumapp3.utils.toLatLng
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority.PRIORITY_HIGH_ACCURACY
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.maps.android.PolyUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import java.util.Calendar
import java.util.LinkedList
import java.util.concurrent.TimeUnit

object LocationController : LocationCallback() {
    val FAILED_ADDRESS = AppAddress(EmptyAddress(LatLng(0.0, 0.0)))

    /**
     * Update interval in milliseconds given to LocationRequest.Builder.
     */
    private const val GPS_UPDATE_PERIOD = 1_000L

    /**
     * Minimum movement in metres between delivered updates, passed to setMinUpdateDistanceMeters.
     */
    private const val SMALLEST_DISPLACEMENT = 25.0f

    @SuppressLint("StaticFieldLeak")
    private val fusedLocationProviderClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(ApplicationInstance.context)
    /**
     * Each insert drops passenger fixes older than five minutes.
     */
    private val MAX_CACHE_AGE = TimeUnit.MINUTES.toMillis(5)
    /**
     * checkWithPassengerLocation keeps fixes from up to one minute before the previous check; with
     * a previous check at 600000 ms the cutoff is 540000 ms.
     */
    private val CACHE_TOLERANCE = TimeUnit.MINUTES.toMillis(1)
    /**
     * Distance in metres that the taxi may be from the passenger path and still count as on it.
     */
    private const val PASSENGER_WITH_TAXI_TOLERANCE = 100.0

    /**
     * Guards passengerLocationCache, previousCheck and isPassengerWithTaxi inside the synchronized
     * blocks.
     */
    private val passengerLocationLock = Any()
    private val timeMap = SparseArray<Calendar>()
    private val locationMap = SparseArray<LatLng>()

    private var isPassengerWithTaxi = false
    private var previousCheck: Long = 0

    private var mPrevLocation: Location? = null
    /**
     * Keyed by insertion time in milliseconds, and a LinkedHashMap iterates in insertion order, so
     * its values form a time-ordered path. Two inserts in the same millisecond keep only the later
     * fix.
     */
    private val passengerLocationCache = LinkedHashMap<Long, LatLng>()
    var currentLocation: Location? = null
        private set
    var isCentreOnMe = true
    var mapLatLng: LatLng? = null
    var isCentreOnTaxi = true
    var countryCode: String? = null
        private set

    init {
        // Registration is needed for the @Subscribe handlers below to receive bus events.
        Bus.registerSubscriber(this)
    }

    /**
     * Reading task.result throws if the task failed, and that case is treated like having no fix.
     * AddressController then gets the bestLatLng fallback.
     */
    private fun handleLastLocation(task: Task<*>) {
        val location: Location? = try {
            task.result as? Location
        } catch (e: Exception) {
            null
        }

        if (location != null) {
            locationUpdate(location)
        } else {
            AddressController.setRecentLocation(bestLatLng)
        }
    }

    // This function is used to map the passenger location to a local cache in order to determine
    // whether the taxi is on top of the passenger.
    private fun addToPassengerLocationCache(passengerLocation: LatLng) {
        if (!passengerLocation.isNullIsland()) {
            synchronized(passengerLocationLock) {
                // Remove any outdated locations
                removeOldPassengerLocations(System.currentTimeMillis() - MAX_CACHE_AGE)

                // add the passenger location along with the time
                passengerLocationCache[System.currentTimeMillis()] = passengerLocation
            }
        }
    }

    /**
     * Resets the cached state for the next session. It does not stop location updates.
     */
    private fun clear() {
        currentLocation = null
        mPrevLocation = null
        mapLatLng = null
        isCentreOnMe = true
        timeMap.clear()
        locationMap.clear()
        isPassengerWithTaxi = false
        previousCheck = 0
        passengerLocationCache.clear()
        countryCode = null
    }

    /**
     * currentLocation is updated for every new fix, but the fix is broadcast only when the service
     * is ready. A fix stored while not ready is not broadcast later unless a different fix
     * arrives.
     */
    private fun locationUpdate(location: Location?) {
        try {
            if (location != null && !location.isSame(currentLocation)) {
                // The country is looked up only when no default location is configured and no code
                // is known yet.
                if (SettingsController.defaultLocation.isNullIsland() && countryCode == null && !location.isNullIsland()) {
                    calculateCountryCode(location)
                }

                currentLocation = location
                if (ServiceController.isRunning && ServiceController.isPreferencesLoaded && !location.isSame(
                        mPrevLocation
                    )
                ) {
                    mPrevLocation = location
                    PreferencesController.lastKnownLocation = location
                    EVENT_NEW_LOCATION(location)
                    val lng = LatLng(location.latitude, location.longitude)
                    addToPassengerLocationCache(lng)
                    AddressController.setCurrentLocation(lng)
                }
            }
        } catch (e: Exception) {
            // Exceptions are recorded rather than thrown, because this runs from location
            // callbacks.
            CrashlyticsController.recordException(e)
        }
    }

    // This will remove locations which have been cached up to the cut off time.
    private fun removeOldPassengerLocations(cutOff: Long) {
        // Keys are collected first and removed afterwards, because removing entries while
        // iterating the map would fail.
        val toRemove = ArrayList<Long>()
        passengerLocationCache.forEach { (time, _) -> if (time < cutOff) toRemove.add(time) }
        toRemove.forEach { time -> passengerLocationCache.remove(time) }
    }

    /**
     * On API 33 and above the listener overload of getFromLocation is used. Below that, the
     * blocking overload runs on the IO dispatcher and the result is assigned back on the main
     * thread. A failed lookup leaves countryCode null, so a later fix can retry it.
     */
    fun calculateCountryCode(location: Location) {
        if (Build.VERSION.SDK_INT >= 33) {
            try {
                Geocoder(ApplicationInstance.context).getFromLocation(
                    location.latitude, location.longitude, 1
                ) { addresses ->
                    countryCode = addresses.firstOrNull()?.countryCode
                }
            } catch (e: Exception) {
                CrashlyticsController.recordException(e)
            }
        } else {
            MainScope().launch {
                countryCode = withContext(Dispatchers.IO) {
                    try {
                        Geocoder(ApplicationInstance.context).getFromLocation(
                            location.latitude, location.longitude, 1
                        )?.firstOrNull()?.countryCode
                    } catch (e: Exception) {
                        CrashlyticsController.recordException(e)
                        null
                    }
                }
            }
        }
    }

    fun checkWithPassengerLocation(taxiLocation: LatLng?) {
        if (!taxiLocation.isNullIsland()) {
            synchronized(passengerLocationLock) {
                // Clear out the old entries from the map
                removeOldPassengerLocations(previousCheck - CACHE_TOLERANCE)

                // last check timestamp
                previousCheck = System.currentTimeMillis()

                // perform the check on the latest data set
                isPassengerWithTaxi = PolyUtil.isLocationOnPath(
                    taxiLocation, LinkedList(passengerLocationCache.values), false, PASSENGER_WITH_TAXI_TOLERANCE
                )
            }
        } else {
            isPassengerWithTaxi = false
        }
    }

    /**
     * Fallback order is the live fix, then the persisted last fix, then the configured default
     * location.
     */
    val bestLatLng: LatLng
        get() {
            val preferenceLastKnown = PreferencesController.lastKnownLocation
            val location = currentLocation

            return when {
                !location.isNullIsland() -> location?.toLatLng() ?: LatLng(0.0, 0.0)
                !preferenceLastKnown.isNullIsland() -> preferenceLastKnown?.toLatLng() ?: LatLng(0.0, 0.0)
                else -> SettingsController.defaultLocation
            }
        }

    @Suppress("unused")
    val currentLatLng: LatLng?
        get() {
            return currentLocation?.toLatLng()
        }


    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        clear()
    }

    /**
     * True only if the latest check matched and the booking is in PassengerOnBoard.
     */
    fun isPassengerWithTaxi(mBookingStatus: BookingStatus): Boolean {
        return isPassengerWithTaxi && mBookingStatus == BookingStatus.PassengerOnBoard
    }

    /**
     * Called by the fused client on the main looper, as registered in startLocationUpdates.
     */
    override fun onLocationResult(locationResult: LocationResult) {
        locationUpdate(locationResult.lastLocation)
    }

    /**
     * Requires the service to be running and a user to be logged in. Without the location
     * permission it asks PermissionsController and returns. A later
     * EVENT_PERMISSION_ACTION_REQUEST for the Location module re-enters this method.
     */
    fun startLocationUpdates() {
        if (ServiceController.isRunning && ProfileController.isLoggedIn) {
            if (!PermissionsController.hasModulePermission(Modules.Location)) {
                PermissionsController.checkModulePermission(Modules.Location, false)
                return
            }

            try {
                val locationRequest = LocationRequest.Builder(PRIORITY_HIGH_ACCURACY, GPS_UPDATE_PERIOD).setMinUpdateDistanceMeters(SMALLEST_DISPLACEMENT).build()

                // The last known fix arrives asynchronously and seeds currentLocation before the
                // first regular update.
                fusedLocationProviderClient.lastLocation.addOnCompleteListener {
                    handleLastLocation(it)
                }

                fusedLocationProviderClient.requestLocationUpdates(
                    locationRequest, this, Looper.getMainLooper()
                )
            } catch (e: SecurityException) {
                // A SecurityException means the permission was missing when the request was made,
                // so it is asked for again.
                PermissionsController.checkModulePermission(Modules.Location, false)
            } catch (e: Exception) {
                CrashlyticsController.recordException(e)
            }
        }
    }

    fun stopLocationUpdates() {
        // Removal is matched by this callback object.
        LocationServices.getFusedLocationProviderClient(ApplicationInstance.context).removeLocationUpdates(this)
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        clear()
    }

    @Subscribe
    fun handle(event: EVENT_PERMISSION_ACTION_REQUEST) {
        if (event.moduleId == Modules.Location) {
            startLocationUpdates()
        }
    }
}
