/*
 * A singleton that finds and caches addresses for the booking stages. Typed search text is
 * debounced through a main-looper Handler, sorted into full-text, postcode or no search, and sent
 * as autocomplete and address-query tasks. A coordinate is turned into an address by reusing a
 * nearby recent address, or failing that by a cached reverse-geocode request. Task results come
 * back through the bus to the @Subscribe handlers, which update the shared recent, favourite and
 * pickup state and republish EVENT_ objects. A failed or empty pickup geocode schedules
 * checkLocation after five seconds, so a GPS pickup keeps retrying.
 */
package com.ralvirex.premiumapp3.services

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_CONFIRMED
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_FOUND
import com.ralvirex.premiumapp3.events.EVENT_AUTOCOMPLETE_AVAILABLE
import com.ralvirex.premiumapp3.events.EVENT_DELETE_FAVOURITE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_FAVOURITE_ADDRESS_CONFIRMED
import com.ralvirex.premiumapp3.events.EVENT_GET_ADDRESS_BY_QUERY_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_FAVOURITE_ADDRESSES_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES_FOR_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_SAVE_FAVOURITE_RESPONSE
import com.ralvirex.premiumapp3.feed.AutocompleteLookup
import com.ralvirex.premiumapp3.feed.DeleteFavourite
import com.ralvirex.premiumapp3.feed.GetAddressByQuery
import com.ralvirex.premiumapp3.feed.GetFavouriteAddresses
import com.ralvirex.premiumapp3.feed.GetRecentAddresses
import com.ralvirex.premiumapp3.feed.GetRecentAddressesForLocation
import com.ralvirex.premiumapp3.feed.GetReverseGeocode
import com.ralvirex.premiumapp3.feed.GooglePlaceLookup
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feed.cache.CheckGetRecentAddressesForLocationCache
import com.ralvirex.premiumapp3.feed.cache.CheckGetReverseGeocodeCache
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.feeddata.GeocodeAddress
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.services.data.GetRecentAddressesForLocationRequest
import com.ralvirex.premiumapp3.services.data.GetReverseGeocodeRequest
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.GeoUtility
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.distanceTo
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.ralvirex.premiumapp3.utils.isSame
import com.ralvirex.premiumapp3.utils.toLocation
import com.google.android.gms.maps.model.LatLng
import org.greenrobot.eventbus.Subscribe
import java.util.Locale
import java.util.TimerTask
import java.util.regex.Pattern

object AddressController {

    /**
     * Runs on the main looper, so the debounced query and requestAddressListByName always execute
     * on the UI thread. It reads the query text and optional stage from the message bundle; on API
     * 33 and above it uses the typed getSerializable overload, and below that it casts the result.
     */
    class AddAddressHandler : Handler(Looper.getMainLooper()) {

        companion object {
            const val LOCATION_KEY = "LOCATION_KEY"
            const val STAGE_KEY = "STAGE_KEY"
        }

        override fun handleMessage(message: Message) {
            when (message.what) {
                EVENT_SEND_ADDRESS_QUERY -> {
                    // A message with no LOCATION_KEY string is dropped silently.
                    message.data.getString(LOCATION_KEY)?.let { name ->
                        requestAddressListByName(
                            name,
                            if (Build.VERSION.SDK_INT >= 33) {
                                message.data.getSerializable(
                                    STAGE_KEY,
                                    BookingContent.StageType::class.java
                                )
                            } else {
                                message.data.getSerializable(STAGE_KEY) as BookingContent.StageType?
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Shortest query length that queryAddressText will schedule, and that getSearchType needs
     * before it chooses a search type.
     */
    const val EVENT_SEND_ADDRESS_QUERY_MIN_CHAR_COUNT = 3
    /**
     * Radius passed to isSame when comparing favourites and when removing recent addresses that
     * sit near booking stops or duplicate each other.
     */
    const val FILTER_RADIUS = 100

    /**
     * Handler message id, so removeMessages can cancel only pending query messages.
     */
    private const val EVENT_SEND_ADDRESS_QUERY = 324234
    /**
     * Debounce delay in milliseconds; every keystroke that reaches queryAddressText restarts it.
     */
    private const val EVENT_SEND_ADDRESS_QUERY_HOLD_OFF_PERIOD = 750

    /**
     * Filtered address-query results are cut to this many entries.
     */
    private const val MAX_CUSTOM_ADDRESSES = 5

    /**
     * Tighter radius used when a recent address may stand in for a coordinate in requestAddress.
     */
    private const val MATCH_RADIUS = 30

    //region Address Lookup

    private var cachedGPSPickup: AppAddress? = null

    /**
     * Holds the last PICKUP address auto-confirmed while pickup followed GPS; only the
     * EVENT_ADDRESS_FOUND handler sets it, and clear() resets it.
     */
    fun getCachedGPSPickup(): AppAddress? {
        return cachedGPSPickup
    }

    /**
     * Whether the pickup tracks device location; while true, setCurrentLocation reverse-geocodes
     * the pickup and setPickupLocation is ignored.
     */
    private var pickupFromGPS = true
    private var pickupLocation: LatLng? = null
    /**
     * Anchor for the location-based recent addresses; setRecentLocation sets it at most once until
     * it is reset.
     */
    private var recentLocation: LatLng? = null
    private var recentAddresses: List<PopularAddress>? = null
    private var recentAddressesForLocation: List<PopularAddress>? = null
    private var favourites: MutableList<FavouriteAddress>? = null
    /**
     * Pending five-second retry of checkLocation; setCurrentLocation cancels it.
     */
    private var checkPickupTimerTask: TimerTask? = null

    /**
     * Each deferred task is cancelled before a new one of the same kind starts.
     */
    private var mPlacesLookupTask: Tasks.Deferred? = null
    private var mGetAddressesByQueryTask: Tasks.Deferred? = null
    private var mAutocompleteLookup: Tasks.Deferred? = null

    /**
     * The latest reverse-geocode request; responses for any other request are ignored, and setting
     * it to null drops every pending response.
     */
    private var getReverseGeocodeAddress: GetReverseGeocodeRequest? = null

    internal enum class AddressListSearchType {
        FULL,
        POSTCODE,
        NONE
    }

    /**
     * Patterns that test the lower-cased search term for postcode shape: FULL patterns need the
     * whole code, PART patterns need the inward digit plus at most one letter, and INITIAL
     * patterns describe an outward code alone. Pattern 1 of each pair lists certain letter
     * prefixes and allows an optional letter after the district digits; pattern 2 takes any one or
     * two letters.
     */
    private val FULL_POSTCODE_1 = Regex("^(n|nw|w|wc|sw|se|ec|e)\\d{1,2}[a-z|A-Z]?\\s?\\d[a-z|A-Z]{2}")
    private val FULL_POSTCODE_2 = Regex("^[a-z|A-Z]{1,2}\\d{1,2}\\s?\\d[a-z|A-Z]{2}")
    private val PART_POSTCODE_1 = Regex("^(n|nw|w|wc|sw|se|ec|e)\\d{1,2}[a-z|A-Z]?\\s?\\d[a-z|A-Z]")
    private val PART_POSTCODE_2 = Regex("^[a-z|A-Z]{1,2}\\d{1,2}\\s?\\d[a-z|A-Z]")
    private val PART_POSTCODE_3 = Regex("^(n|nw|w|wc|sw|se|ec|e)\\d{1,2}[a-z|A-Z]?\\s?\\d")
    private val PART_POSTCODE_4 = Regex("^[a-z|A-Z]{1,2}\\d{1,2}\\s?\\d")
    private val INITIAL_POSTCODE_1 = Regex("^[a-z|A-Z]{1,2}\\d")
    private val INITIAL_POSTCODE_2 = Regex("^[a-z|A-Z]{1,2}\\d{1,2}\\s?")
    private val INITIAL_POSTCODE_3 = Regex("^(n|nw|w|wc|sw|se|ec|e)\\d{1,2}[a-z|A-Z]?\\s?")

    private const val FIVE_SECONDS = 5000L

    /**
     * Created when the object is initialised; it posts to the main looper whatever thread calls
     * queryAddressText.
     */
    private val mHandler: Handler = AddAddressHandler()

    init {
        // Subscribes the object to the bus on first access, so the @Subscribe handlers below only
        // fire once something has touched AddressController.
        Bus.registerSubscriber(this)
    }

    /**
     * Re-requests the current location when there is no pickup, or when the pickup came from GPS
     * and the device has moved away from it (&& binds before ||).
     */
    internal fun checkLocation() {
        if (!BookingController.hasPickup() || BookingController.pickup!!.isGPS && !isSame(BookingController.getPickupLatLng(), LocationController.currentLatLng)) {
            setCurrentLocation(LocationController.currentLatLng)
        }
    }

    /**
     * Points that recent-address lists must not repeat: the booking's stops and the device
     * location, any of which may be null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getAvoidLatLngs() = arrayOf<LatLng?>(
        BookingController.getPickupLatLng(),
        BookingController.getVia1LatLng(),
        BookingController.getVia2LatLng(),
        BookingController.getDestinationLatLng(),
        LocationController.currentLatLng
    )

    /**
     * Of the addresses within MATCH_RADIUS of the location, returns the nearest, or null when none
     * qualify or the list is null.
     */
    private fun getClosestRecentAddress(addresses: List<PopularAddress>?, location: LatLng?): PopularAddress? {
        addresses ?: return null
        return addresses.asSequence()
            .filter { isSame(it.latLng, location, MATCH_RADIUS) }
            .minByOrNull { distanceTo(it.latLng, location)!! }
    }

    @Suppress("NAME_SHADOWING")
    private fun getSearchType(searchTerm: String): AddressListSearchType {
        var searchTerm = searchTerm
        if (searchTerm.length >= EVENT_SEND_ADDRESS_QUERY_MIN_CHAR_COUNT) {
            if (Character.isDigit(searchTerm[0])) {
                if (Pattern.compile("^\\d{1,4}[^\\d\\W]{0,2}\\s*").matcher(searchTerm).matches()) {
                    return AddressListSearchType.NONE
                } else if (!Pattern.compile("^\\d{5,}").matcher(searchTerm).find()) {
                    val pattern = Pattern.compile("^\\d+\\S{0,2}\\s+")
                    val matcher = pattern.matcher(searchTerm)
                    if (matcher.find()) {
                        searchTerm = searchTerm.substring(matcher.end())
                    }
                }
            }

            // Removing the house number can leave too few characters, and then the result is NONE.
            if (searchTerm.length >= EVENT_SEND_ADDRESS_QUERY_MIN_CHAR_COUNT) {
                searchTerm = searchTerm.lowercase(Locale.ROOT)
                // Example: "sw1a 1aa" fully matches FULL_POSTCODE_1, giving POSTCODE; "sw1a 1"
                // matches PART_POSTCODE_3, giving FULL; "sw1" and "w12a " only match INITIAL
                // patterns, so they fall through to NONE and send no query until more is typed.
                if (INITIAL_POSTCODE_1.containsMatchIn(searchTerm)) {
                    if (FULL_POSTCODE_1.matches(searchTerm) || FULL_POSTCODE_2.matches(searchTerm)) {
                        return AddressListSearchType.POSTCODE
                    } else if (PART_POSTCODE_1.matches(searchTerm) || PART_POSTCODE_2.matches(searchTerm) || PART_POSTCODE_3.matches(searchTerm) || PART_POSTCODE_4.matches(searchTerm)) {
                        return AddressListSearchType.FULL
                    } else if (!INITIAL_POSTCODE_1.matches(searchTerm) &&
                        !INITIAL_POSTCODE_2.matches(searchTerm) &&
                        !INITIAL_POSTCODE_3.matches(searchTerm)
                    ) {
                        return AddressListSearchType.FULL
                    }
                } else {
                    return AddressListSearchType.FULL
                }
            }
        }
        return AddressListSearchType.NONE
    }

    private fun sendAutocompleteLookup(searchTerm: String, mLatLng: LatLng?) {
        val countryCode = LocationController.countryCode
        mAutocompleteLookup?.cancel()
        mAutocompleteLookup = AutocompleteLookup.perform(searchTerm, mLatLng, countryCode)
    }

    private fun sendGetAddressByQuery(queryAddress: String, coordinate: LatLng?, isFilter: Boolean) {
        coordinate ?: return
        mGetAddressesByQueryTask?.cancel()
        mGetAddressesByQueryTask = GetAddressByQuery.perform(queryAddress, coordinate, isFilter)
    }

    /**
     * Replaces the held request before the cache check runs, so a response to an earlier request
     * is ignored by the GetReverseGeocode handler.
     */
    private fun sendRequestCurrentAddressByLatLong(latLng: LatLng, stageType: BookingContent.StageType?, isGPS: Boolean) {
        getReverseGeocodeAddress = GetReverseGeocodeRequest(latLng, stageType, isGPS)
        getReverseGeocodeAddress?.let { CheckGetReverseGeocodeCache.perform(it) }
    }

    /**
     * Rejects a point within FILTER_RADIUS of an avoided point or of an address already kept.
     * Because it is called in list order, the first of two nearby entries wins.
     */
    private fun shouldAdd(address: LatLng?, avoidLatLngs: Array<LatLng?>, addresses: List<AppAddress>): Boolean {
        if (avoidLatLngs.any { it != null && isSame(it, address, FILTER_RADIUS) }) {
            return false
        }

        if (addresses.any { isSame(it.latLng, address, FILTER_RADIUS) }) {
            return false
        }

        return true
    }

    /**
     * After this, any reverse-geocode response still in flight no longer matches and is discarded.
     */
    fun cancelCurrentAddressByLatLong() {
        getReverseGeocodeAddress = null
    }

    fun cancelQueryAddressText() {
        mHandler.removeMessages(EVENT_SEND_ADDRESS_QUERY)
    }

    /**
     * Resets cached addresses and GPS pickup state; pending tasks, the retry timer and the handler
     * queue are left as they are.
     */
    fun clear() {
        cachedGPSPickup = null
        pickupFromGPS = true
        pickupLocation = null
        recentLocation = null
        recentAddresses = null
        recentAddressesForLocation = null
        favourites = null
    }

    fun getFavourite(favouriteId: Long): FavouriteAddress? {
        return favourites?.firstOrNull { it.favouriteId == favouriteId }
    }

    fun getFavouriteAtLatLng(latLng: LatLng?): FavouriteAddress? {
        return favourites?.firstOrNull { isSame(it.latLng, latLng, FILTER_RADIUS) }
    }

    fun getFavourites(): List<FavouriteAddress>? {
        return favourites
    }

    /**
     * When no Home favourite exists, wraps an empty FavouriteAddress of category Home, so the
     * caller always gets an AppAddress.
     */
    fun getHomeFavourites(): AppAddress {
        return AppAddress(
            favourites?.firstOrNull { it.category == FavouriteAddress.Category.Home }
                ?: FavouriteAddress(FavouriteAddress.Category.Home)
        )
    }

    /**
     * Location-based recents come first, so they win over general recents at the same place; both
     * lists skip the booking stops and the device location.
     */
    fun getRecentAddresses(): List<AppAddress> {
        val avoidLatLngs = getAvoidLatLngs()

        val addresses = arrayListOf<AppAddress>()

        recentAddressesForLocation?.forEach {
            if (shouldAdd(it.latLng, avoidLatLngs, addresses)) {
                addresses.add(AppAddress(it))
            }
        }

        recentAddresses?.forEach {
            if (shouldAdd(it.latLng, avoidLatLngs, addresses)) {
                addresses.add(AppAddress(it))
            }
        }

        return addresses
    }

    fun getRecentAddressesForLocation(): List<AppAddress> {
        val avoidLatLngs = getAvoidLatLngs()

        val addresses = arrayListOf<AppAddress>()

        recentAddressesForLocation?.forEach {
            if (shouldAdd(it.latLng, avoidLatLngs, addresses)) {
                addresses.add(AppAddress(it))
            }
        }

        return addresses
    }

    fun getWorkFavourites(): AppAddress {
        return AppAddress(
            favourites?.firstOrNull { it.category == FavouriteAddress.Category.Work }
                ?: FavouriteAddress(FavouriteAddress.Category.Work)
        )
    }

    /**
     * Only successful lookups are republished; failures and timeouts send no event, so the
     * previous suggestions stay shown.
     */
    @Subscribe
    fun handle(response: AutocompleteLookup) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                EVENT_AUTOCOMPLETE_AVAILABLE(response.mPredictions!!)
            }
            else -> {
            }
        }
    }

    /**
     * A null stage means the address was picked for a favourite, which then needs a non-null
     * address. Cancelling the pending reverse geocode stops a late response from replacing the
     * address just confirmed.
     */
    fun handleAddressConfirm(address: AppAddress?, stageType: BookingContent.StageType?) {
        if (stageType != null) {
            EVENT_ADDRESS_CONFIRMED(address, stageType)
        } else {
            EVENT_FAVOURITE_ADDRESS_CONFIRMED(address!!)
        }
        address?.let {
            cancelCurrentAddressByLatLong()
        }
    }

    /**
     * Debounce: any scheduled query is removed first, so only text that stays unchanged for the
     * hold-off period is searched. Text shorter than the minimum only cancels.
     */
    fun queryAddressText(query: String, stage: BookingContent.StageType?) {
        mHandler.removeMessages(EVENT_SEND_ADDRESS_QUERY)

        if (query.length >= EVENT_SEND_ADDRESS_QUERY_MIN_CHAR_COUNT) {
            val msg = Message.obtain()
            msg.what = EVENT_SEND_ADDRESS_QUERY
            val bundle = Bundle()
            bundle.putString(AddAddressHandler.LOCATION_KEY, query)
            bundle.putSerializable(AddAddressHandler.STAGE_KEY, stage)
            msg.data = bundle

            // Send a delayed message to fire the Auto Complete query.
            mHandler.sendMessageDelayed(msg, EVENT_SEND_ADDRESS_QUERY_HOLD_OFF_PERIOD.toLong())
        }
    }

    /**
     * Tries location-based recents first and then general recents, each within MATCH_RADIUS, and
     * reverse-geocodes only when neither has a match. A null-island coordinate produces no event
     * at all.
     */
    fun requestAddress(latLng: LatLng?, stageType: BookingContent.StageType?, isGPS: Boolean) {
        if (!GeoUtility.isNullIsland(latLng)) {
            val recentAddress = getClosestRecentAddress(recentAddressesForLocation, latLng)
            if (recentAddress != null) {
                val address = AppAddress(recentAddress)
                address.isGPS = isGPS
                EVENT_ADDRESS_FOUND(address, stageType)
                return
            }

            val closestRecentAddress = getClosestRecentAddress(recentAddresses, latLng)
            if (closestRecentAddress != null) {
                val address = AppAddress(closestRecentAddress)
                address.isGPS = isGPS
                EVENT_ADDRESS_FOUND(address, stageType)
                return
            }

            sendRequestCurrentAddressByLatLong(latLng!!, stageType, isGPS)
        }
    }

    /**
     * Searches for later stages are biased toward the pickup location rather than the device
     * location, when a pickup location is set.
     */
    fun requestAddressListByName(searchText: String, stageType: BookingContent.StageType?) {
        var effectiveSearchText = searchText
        var mLatLng: LatLng? = LocationController.bestLatLng
        if (stageType != null && stageType != BookingContent.StageType.PICKUP && !isNullIsland(pickupLocation)) {
            mLatLng = pickupLocation
        }

        // Collapses whitespace runs to single spaces and drops one leading space; for example "
        // main   st" becomes "main st".
        if (effectiveSearchText.length > 1) {
            effectiveSearchText = effectiveSearchText.replace(Regex("\\s+"), " ")
            if (effectiveSearchText[0] == ' ') {
                effectiveSearchText = if (effectiveSearchText.length > 1) effectiveSearchText.substring(1) else ""
            }
        }

        val searchType = getSearchType(effectiveSearchText)

        // FULL runs both autocomplete and a filtered query; POSTCODE runs only an unfiltered query
        // and clears the suggestions; NONE clears both result lists, so stale results do not
        // remain.
        if (AddressListSearchType.FULL == searchType) {
            sendAutocompleteLookup(effectiveSearchText, mLatLng)
            sendGetAddressByQuery(effectiveSearchText, mLatLng, true)
        } else if (AddressListSearchType.POSTCODE == searchType) {
            sendGetAddressByQuery(effectiveSearchText, mLatLng, false)
            EVENT_AUTOCOMPLETE_AVAILABLE(ArrayList())
        } else {
            EVENT_AUTOCOMPLETE_AVAILABLE(ArrayList())
            EVENT_GET_ADDRESS_BY_QUERY_RESPONSE(arrayListOf())
        }
    }

    fun saveFavourite(address: AppAddress?, category: FavouriteAddress.Category?, name: String?, action: SaveFavourite.Action?) {
        SaveFavourite.perform(null, address, category, name, action)
    }

    fun sendDeleteFavourite(favouriteId: Long) {
        DeleteFavourite.perform(favouriteId)
    }

    fun sendGetFavouritesRequest() {
        GetFavouriteAddresses.perform()
    }

    fun sendGetRecentAddresses() {
        GetRecentAddresses.perform()
    }

    /**
     * Runs only once recentLocation holds a usable point, and goes through the cache check rather
     * than straight to the network.
     */
    fun sendGetRecentAddressesForLocation() {
        if (!GeoUtility.isNullIsland(recentLocation)) {
            CheckGetRecentAddressesForLocationCache.perform(
                GetRecentAddressesForLocationRequest(
                    recentLocation!!
                )
            )
        }
    }

    fun sendGooglePlacesLookup(placesAddress: AutocompleteAddress, stageType: BookingContent.StageType?) {
        mPlacesLookupTask?.cancel()
        mPlacesLookupTask = GooglePlaceLookup.perform(placesAddress, stageType)
    }

    /**
     * Cancels the pending retry first, since a fresh location replaces it. The pickup is updated
     * and geocoded only when it follows GPS and no manual pickup is set.
     */
    fun setCurrentLocation(latLng: LatLng?) {
        checkPickupTimerTask?.cancel()
        setRecentLocation(latLng)
        if (pickupFromGPS && (!BookingController.hasPickup() || BookingController.pickup!!.isGPS)) {
            pickupLocation = latLng
            requestAddress(latLng, BookingContent.StageType.PICKUP, true)
        }
    }

    fun setPickupFromGPS(isGPS: Boolean) {
        pickupFromGPS = isGPS
        if (pickupFromGPS) {
            // Turning GPS pickup back on checks the location five seconds later, not at once.
            checkPickupTimerTask = Timer.schedule(FIVE_SECONDS) { checkLocation() }
        }
    }

    fun setPickupLocation(latLng: LatLng?) {
        if (!pickupFromGPS) {
            pickupLocation = latLng
        }
    }

    /**
     * Stores the location only while the held value counts as null island, so a real location,
     * once stored, is not moved by later calls until clear() runs.
     */
    fun setRecentLocation(latLng: LatLng?) {
        if (!isNullIsland(latLng) && isNullIsland(recentLocation)) {
            recentLocation = latLng
            sendGetRecentAddressesForLocation()
        }
    }

    fun saveFavourite(id: Long?, address: AppAddress?, category: FavouriteAddress.Category?, name: String?, action: SaveFavourite.Action?) {
        SaveFavourite.perform(id, address, category, name, action)
    }

    @Subscribe
    fun handle(response: GetAddressByQuery) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                // Only filtered queries (the FULL search type) are capped; postcode queries return
                // every result.
                if (response.isFilter && response.payload.content.size > MAX_CUSTOM_ADDRESSES) {
                    EVENT_GET_ADDRESS_BY_QUERY_RESPONSE(response.payload.content.subList(0, MAX_CUSTOM_ADDRESSES))
                } else {
                    EVENT_GET_ADDRESS_BY_QUERY_RESPONSE(response.payload.content)
                }
            }
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: GetRecentAddresses) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                // Null entries are dropped and the rest are marked recent; a null payload leaves
                // the list null, which the getters treat as empty.
                recentAddresses = response.payload.content?.filterNotNull()?.onEach {
                    it.isRecent = true
                }
                EVENT_RECENT_ADDRESSES()
            }
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: GetRecentAddressesForLocation) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                recentAddressesForLocation = response.payload.content?.filterNotNull()?.onEach {
                    it.isRecent = true
                }
                EVENT_RECENT_ADDRESSES_FOR_LOCATION()
            }
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: GetReverseGeocode) {
        // Drops responses to superseded or cancelled requests.
        if (response.request != getReverseGeocodeAddress) {
            return
        }
        when (response.state) {
            Tasks.State.SUCCESS -> {
                val mLatLng: LatLng = response.request.latLng
                val mLocation = mLatLng.toLocation()
                // Sorted by priority first, with ties broken by distance from the requested point,
                // so the first entry is the preferred nearby match.
                response.payload.sortWith(compareBy(GeocodeAddress::priority, { mLocation.distanceTo(it.latLng.toLocation()) / 50 * 50 }))

                val geocodeAddress = response.payload.firstOrNull()
                if (geocodeAddress != null) {
                    // The chosen address takes the requested coordinate, so the pin stays where it
                    // was asked for.
                    geocodeAddress.latLng = mLatLng
                    val address = AppAddress(geocodeAddress)
                    address.isGPS = response.request.isGPS
                    EVENT_ADDRESS_FOUND(address, response.request.stageType)
                } else {
                    EVENT_ADDRESS_FOUND(null, response.request.stageType)
                    // An empty result schedules a retry, so a GPS pickup is attempted again five
                    // seconds later.
                    checkPickupTimerTask = Timer.schedule(FIVE_SECONDS) { checkLocation() }
                }
            }
            Tasks.State.TIMEOUT, Tasks.State.FAILED -> {
                EVENT_ADDRESS_FOUND(null, response.request.stageType)
                checkPickupTimerTask = Timer.schedule(FIVE_SECONDS) { checkLocation() }
            }
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: GooglePlaceLookup) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                // The autocomplete entry's structured format is copied onto the place result
                // before the result is confirmed; the entry must have one.
                response.mResult.mStructuredFormat = response.autocompleteAddress.mStructuredFormat!!
                handleAddressConfirm(
                    AppAddress(response.mResult),
                    response.stageType
                )
            }
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: GetFavouriteAddresses) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                // Booking addresses are checked against the new list before listeners hear about
                // it.
                favourites = response.payload.content
                BookingController.checkBookingAddressesForFavourites()
                EVENT_GET_FAVOURITE_ADDRESSES_RESPONSE(true)
            }
            Tasks.State.TIMEOUT, Tasks.State.FAILED -> {
                EVENT_GET_FAVOURITE_ADDRESSES_RESPONSE(false)
            }
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: DeleteFavourite) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                // The local list is updated at once. Both lookup caches are cleared because cached
                // results may include the deleted favourite, and then recents and favourites are
                // fetched again.
                getFavourite(response.favouriteId)?.let { favourites!!.remove(it) }
                CheckGetReverseGeocodeCache.clear()
                CheckGetRecentAddressesForLocationCache.clear()
                sendGetRecentAddresses()
                sendGetRecentAddressesForLocation()
                sendGetFavouritesRequest()
                EVENT_DELETE_FAVOURITE_RESPONSE(true)
            }
            Tasks.State.TIMEOUT, Tasks.State.FAILED -> {
                EVENT_DELETE_FAVOURITE_RESPONSE(false)
            }
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: SaveFavourite) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                // Same refresh as a delete, so cached geocodes and recents reflect the new
                // favourite.
                CheckGetReverseGeocodeCache.clear()
                CheckGetRecentAddressesForLocationCache.clear()
                sendGetRecentAddresses()
                sendGetRecentAddressesForLocation()
                sendGetFavouritesRequest()
                EVENT_SAVE_FAVOURITE_RESPONSE(true, response.payload.favouriteId, response.action)
            }
            Tasks.State.TIMEOUT, Tasks.State.FAILED -> {
                EVENT_SAVE_FAVOURITE_RESPONSE(false, null, response.action)
            }
            else -> {
            }
        }
    }

    /**
     * Logging out and initialising both reset the cached address state.
     */
    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        clear()
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        AddressController.clear()
    }

    @Subscribe
    fun handle(event: EVENT_ADDRESS_FOUND) {
        // The controller also receives its own EVENT_ADDRESS_FOUND: a PICKUP address found while
        // pickup follows GPS is cached and confirmed straight away, with no user action.
        if (pickupFromGPS && event.address != null && event.stageType == BookingContent.StageType.PICKUP) {
            cachedGPSPickup = event.address
            EVENT_ADDRESS_CONFIRMED(event.address, event.stageType)
        }
    }

    //endregion
}
