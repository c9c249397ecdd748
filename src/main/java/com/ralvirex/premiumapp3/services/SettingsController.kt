/*
 * Turns a name-to-string preference map into a typed Settings object, serves its values through
 * getters, and runs the start-up preference request that produces that map. sendGetAppPreferences
 * raises EVENT_INITIALISE, arms a timeout and hands off to HandleSettingsLastModifiedAction. The
 * AppPreferences answer either stores a fresh list or reloads the stored JSON. applySettings then
 * swaps settings, pushes a few values into other controllers and clears the country tables before
 * buildCountryCodes refills them on a background coroutine. Blob preferences are restored, dropped
 * or fetched next, and only then is the loaded flag set and auto-login started.
 */
package com.ralvirex.premiumapp3.services

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.util.Base64
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_PREFERENCES_DOWNLOADED
import com.ralvirex.premiumapp3.feed.AppPreferences
import com.ralvirex.premiumapp3.feed.GetBlobPreference
import com.ralvirex.premiumapp3.feeddata.DisplayPrice
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.data.BlobPreference
import com.ralvirex.premiumapp3.services.data.CreditCardProvider
import com.ralvirex.premiumapp3.services.data.TippingOptionPreset
import com.ralvirex.premiumapp3.services.data.VehicleSpecification
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.UiUtility
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.util.Locale
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

/**
 * The app preferences downloaded at start-up: theme colours, features, vehicle types, country
 * codes and URLs. The last download is stored, so the device only sends its lastModified and keeps
 * the stored values when nothing new comes back.
 */
object SettingsController {

    /**
     * Delay for the timeout task armed by sendGetAppPreferences; unless a successful
     * AppPreferences answer cancels it first, SendGetAppPreferencesAction runs when it expires.
     */
    private const val TIME_OUT = 15000L
    /**
     * Wait before a failed or timed-out preferences or blob request is scheduled again.
     */
    private const val RETRY_DELAY = 5000L
    /**
     * Suffix that turns a blob name into the key holding that blob's lastModified, e.g.
     * StartupLogo becomes StartupLogo_LastModified.
     */
    private const val LAST_MODIFIED = "_LastModified"

    private val gson = Gson()

    /**
     * Picked from the ValidationMethod preference ignoring case, so "sms" gives Sms; a missing or
     * unknown value gives None.
     */
    enum class ValidationMethod {
        None, Sms, Email;

        fun isNone() = this == None
        fun isSms() = this == Sms
        fun isEmail() = this == Email
    }

    class RatingOption(
        @SerializedName("Title") val title: String?,
        @SerializedName("Subtitle") val subtitle: String?,
        @SerializedName("Chips") val chips: Array<String>?
    )

    class VehicleImage(
        @SerializedName("Value") val value: String,
        @SerializedName("Signature") val signature: String?
    )

    /**
     * The preference values by name, read into their types. Missing colours are 0.
     */
    class Settings(private val values: Map<String, String?>) {
        /**
         * An empty value counts as missing, so every reader built on this helper falls back to
         * null or its default for "" too.
         */
        private fun string(name: String) = values[name]?.takeIf { it.isNotEmpty() }
        /**
         * toBooleanStrictOrNull accepts only the exact strings "true" and "false", so "True", "1"
         * or "" all give the default.
         */
        private fun boolean(name: String, default: Boolean) = values[name]?.toBooleanStrictOrNull() ?: default
        /**
         * Reads the raw value; an empty or non-numeric string gives the default, e.g. "7" gives 7
         * and "7d" gives the default.
         */
        private fun int(name: String, default: Int) = values[name]?.toIntOrNull() ?: default
        /**
         * Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a colour name and throws
         * otherwise; the failure is caught, so a bad or missing colour becomes 0, fully
         * transparent.
         */
        private fun colour(name: String) = string(name)?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: 0
        /**
         * Malformed JSON or a type mismatch yields null instead of throwing, which lets each
         * property below apply its own fallback.
         */
        private fun <T> json(name: String, type: TypeToken<T>): T? =
            string(name)?.let { runCatching { gson.fromJson<T>(it, type.type) }.getOrNull() }

        /**
         * All properties are computed once, in declaration order, when the object is built; a new
         * preference map needs a new Settings instance.
         */
        val primaryColour = colour("PrimaryColour")
        val secondaryColour = colour("SecondaryColour")
        val tertiaryColour = colour("TertiaryColour")
        val loyaltyColour1 = colour("LoyaltyColour1")
        val loyaltyColour2 = colour("LoyaltyColour2")
        val loyaltyColour3 = colour("LoyaltyColour3")
        val archStartColour = colour("ArchStartColour")
        val archEndColour = colour("ArchEndColour")
        val areaCodes: Map<String, String> = json("AreaCodes", object : TypeToken<Map<String, String>>() {}) ?: emptyMap()
        val areaIds: Map<String, String> = json("AreaIds", object : TypeToken<Map<String, String>>() {}) ?: emptyMap()

        /**
         * Defaults to true so a missing key keeps the app usable; applySettings writes its
         * negation into ServiceController.isAppDisabled.
         */
        val isAppEnabled = boolean("AppEnabled", true)
        /**
         * Sorted once with vehicleSpecificationPositionComparator, so the indexes returned by
         * getVehicleSpecificationsIndex refer to this sorted order, not the JSON order.
         */
        val vehicleSpecifications: List<VehicleSpecification> =
            json("VehicleSpecifications", object : TypeToken<List<VehicleSpecification>>() {})
                ?.sortedWith { first, second -> vehicleSpecificationPositionComparator(first, second) } ?: emptyList()
        val vehicleImages: List<VehicleImage> = json("VehicleImages", object : TypeToken<List<VehicleImage>>() {}) ?: emptyList()
        val ratingOptions: List<RatingOption> = json("RatingOptions", object : TypeToken<List<RatingOption>>() {}) ?: emptyList()
        /**
         * Matches the enum name exactly, case included, unlike ValidationMethod and
         * CreditCardProvider; no match leaves null rather than a default.
         */
        val tippingOptionPreset = TippingOptionPreset.values().firstOrNull { it.name == string("TippingOptionPreset") }
        val tippingOptions: List<Double> = json("TippingOptions", object : TypeToken<List<Double>>() {}) ?: emptyList()
        val validationMethod = ValidationMethod.values().firstOrNull { it.name.equals(string("ValidationMethod"), true) } ?: ValidationMethod.None
        val creditCardProvider = CreditCardProvider.values().firstOrNull { it.name.equals(string("CreditCardProvider"), true) } ?: CreditCardProvider.None
        val creditCardDisclaimer = string("CreditCardDisclaimer")
        val judoId = string("JudoId")
        val isPaymentSandbox = boolean("PaymentSandbox", false)
        val isCreditCardSecurityCV2 = boolean("CreditCardSecurityCV2", false)
        val allowAsap = boolean("AllowAsap", true)
        val allowPreBooking = boolean("AllowPreBooking", true)
        val maximumPreBookingDays = int("MaximumPreBookingDays", 0)
        val isLoyaltyEnabled = boolean("LoyaltyEnabled", false)
        val isIndependentLoyalty = boolean("IndependentLoyalty", false)
        val allowLoyaltyBelowQuote = boolean("AllowLoyaltyBelowQuote", false)
        val isNationalApp = boolean("NationalApp", false)
        val isPromotionEnabled = boolean("PromotionEnabled", false)
        val isRatingEnabled = boolean("RatingEnabled", true)
        val showPriceTypeLabel = boolean("ShowPriceTypeLabel", false)
        val showBookingQuote = boolean("ShowBookingQuote", true)
        val fixedPriceInfo = string("FixedPriceInfo")
        val estimatedPriceInfo = string("EstimatedPriceInfo")
        val deferredWarningText = string("DeferredWarningText")
        val payInTaxiDescription = string("PayInTaxiDescription")
        val taxiServiceTelephoneNumber = string("TaxiServiceTelephoneNumber")
        val termsURL = string("TermsURL")
        val privacyURL = string("PrivacyURL")
        val bookingPointDeliveryUrl = string("BookingPointDeliveryURL")
        val driverOnBoardingURL = string("DriverOnBoardingURL")
        val driverOnBoardingText = string("DriverOnBoardingText")
        val appTagLine = string("AppTagLine")
        val isStartupLogoImageEnabled = boolean("StartupLogoImageEnabled", false)
        val drawerBackgroundImage = string("DrawerBackgroundImage")
        val userProfileImageWidth = int("UserProfileImageWidth", 256)
        val userProfileImageHeight = int("UserProfileImageHeight", 256)
        val isCaptchaEnabled = boolean("CaptchaEnabled", false)
        val isAccountDeletionEnabled = boolean("AccountDeletionEnabled", true)
        val hCaptchaSiteKey = string("HCaptchaSiteKey") ?: ""
        /**
         * Read straight from values rather than through string(), yet an empty value still falls
         * back because toLongOrNull returns null for it.
         */
        val sendValidationCodeBtnDisabledTime = values["SendValidationCodeBtnDisabledTime"]?.toLongOrNull() ?: 30000L
        /**
         * Expects "latitude,longitude": pieces that do not parse are dropped and only exactly two
         * numbers make a LatLng, e.g. "51.5, -0.12" gives (51.5, -0.12) and "51.5,x,-0.12" gives
         * the same, while "51.5" falls back to (0, 0).
         */
        val defaultLocation = string("DefaultLocation")?.split(",")?.mapNotNull { it.trim().toDoubleOrNull() }
            ?.takeIf { it.size == 2 }?.let { LatLng(it[0], it[1]) } ?: LatLng(0.0, 0.0)
        val defaultCurrency = string("DefaultCurrency")
        val payPalReturnUrl = string("PayPalReturnUrl") ?: ""
        val payPalCancelUrl = string("PayPalCancelUrl") ?: ""
        val isAlwaysEnableAccounts = boolean("AlwaysEnableAccounts", false)
        val isAllowAddressEdit = boolean("AllowAddressEdit", true)
        val isCanAddVias = boolean("CanAddVias", true)
        val isForceConfirmPickupAddress = boolean("ForceConfirmPickupAddress", false)
        val isShowBookingConfirmationOnAsapBookings = boolean("ShowBookingConfirmationOnAsapBookings", false)
        val isCentreMarkerIconTaxi = boolean("CentreMarkerIconTaxi", true)
        val badgeIdLabel = string("BadgeIdLabel")
    }

    /**
     * Starts from an empty map, so every getter returns its default until the first answer is
     * applied; only applySettings replaces it.
     */
    var settings = Settings(emptyMap())
        private set

    /**
     * Pending timeout from the latest sendGetAppPreferences; cancelled by a successful answer or
     * by the next send.
     */
    private var timeOutTask: TimerTask? = null
    /**
     * Retry armed after a failed preferences answer; only the next sendGetAppPreferences cancels
     * it, and blob retries are not kept here.
     */
    private var retryTask: TimerTask? = null

    /**
     * Decoded copy of the stored base64 blob; null when nothing is stored, the blob was dropped,
     * or decoding failed.
     */
    var startupLogo: ByteArray? = null
        private set
    var vehicleMarkerIconZip: ByteArray? = null
        private set

    var isNightMode = false
        private set

    /**
     * Set false and the collections below cleared on every applySettings, just before
     * buildCountryCodes is launched on Dispatchers.Default to fill them again.
     */
    var countryCodesReady = false
    val applicableCountryCodesList = ArrayList<String>()
    val countryCodeToDisplayCountry = HashMap<String, String>()
    val countryCodeToDialCode = HashMap<String, String>()
    val countryCodeToCountryID = HashMap<String, String>()
    val countryIDToCountryCode = HashMap<String, String>()
    val countryIdToDialCode = HashMap<String, String>()

    init {
        Bus.registerSubscriber(this)
    }

    // region Colours

    val primaryColour: Int get() = themeColoursPrimaryColour()
    val secondaryColour: Int get() = themeColoursSecondaryColour()
    val tertiaryColour: Int get() = themeColoursTertiaryColor()
    val accentColour: Int get() = themeColoursAccentColour()
    val loyaltyColour1: Int get() = themeColoursLoyaltyColour1()
    val loyaltyColour2: Int get() = themeColoursLoyaltyColour2()
    val loyaltyColour3: Int get() = themeColoursLoyaltyColour3()
    val loyaltyColour: Int get() = themeColoursLoyaltyColor()
    val loyaltyImpactColour: Int get() = themeColoursLoyaltyImpactColour()
    val pickupColour: Int get() = themeColoursPickupColour()
    val dropOffColour: Int get() = themeColoursDropOffColour()

    /**
     * Each contrast colour is worked out again on every read from the current theme colour, so it
     * follows settings changes.
     */
    val primaryContrastColour: Int get() = UiUtility.contrastColour(primaryColour)
    val secondaryContrastColour: Int get() = UiUtility.contrastColour(secondaryColour)
    val loyaltyContrastColour: Int get() = UiUtility.contrastColour(loyaltyColour)
    val loyaltyImpactContrastColour: Int get() = UiUtility.contrastColour(loyaltyImpactColour)
    val pickupContrastColour: Int get() = UiUtility.contrastColour(pickupColour)
    val dropOffContrastColour: Int get() = UiUtility.contrastColour(dropOffColour)

    val primaryColourStateList: ColorStateList get() = ColorStateList.valueOf(primaryColour)
    val secondaryColourStateList: ColorStateList get() = ColorStateList.valueOf(secondaryColour)
    val loyaltyColourStateList: ColorStateList get() = ColorStateList.valueOf(loyaltyColour)

    /**
     * Masks uiMode with UI_MODE_NIGHT_MASK; only UI_MODE_NIGHT_YES gives true, while
     * UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED give false.
     */
    fun onUiModeChanged() {
        isNightMode = (ApplicationInstance.context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    // endregion

    // region Features

    val validationMethod: ValidationMethod get() = settings.validationMethod
    /**
     * These getters read settings at call time, so they return the new values as soon as
     * applySettings swaps the object.
     */
    val creditCardProvider: CreditCardProvider get() = settings.creditCardProvider
    fun getCreditCardDisclaimer(): String? = settings.creditCardDisclaimer
    val judoId: String? get() = settings.judoId
    fun isPaymentSandbox(): Boolean = settings.isPaymentSandbox
    val isCreditCardSecurityCV2: Boolean get() = settings.isCreditCardSecurityCV2
    fun allowAsap(): Boolean = settings.allowAsap
    fun allowPreBooking(): Boolean = settings.allowPreBooking
    val maximumPreBookingDays: Int get() = settings.maximumPreBookingDays
    /**
     * True only for a positive count; 0, the default, and negative values return false.
     */
    fun hasMaximumPreBookingDate(): Boolean = settings.maximumPreBookingDays > 0
    val isLoyaltyEnabled: Boolean get() = settings.isLoyaltyEnabled
    val isIndependentLoyalty: Boolean get() = settings.isIndependentLoyalty
    fun allowLoyaltyBelowQuote(): Boolean = settings.allowLoyaltyBelowQuote
    val isNationalApp: Boolean get() = settings.isNationalApp
    val isPromotionEnabled: Boolean get() = settings.isPromotionEnabled
    fun isRatingEnabled(): Boolean = settings.isRatingEnabled
    val ratingOptions: List<RatingOption> get() = settings.ratingOptions
    val tippingOptionPreset: TippingOptionPreset? get() = settings.tippingOptionPreset
    val tippingOptions: List<Double> get() = settings.tippingOptions
    val isCaptchaEnabled: Boolean get() = settings.isCaptchaEnabled
    val isAccountDeletionEnabled: Boolean get() = settings.isAccountDeletionEnabled
    val hCaptchaSiteKey: String get() = settings.hCaptchaSiteKey
    val sendValidationCodeBtnDisabledTime: Long get() = settings.sendValidationCodeBtnDisabledTime
    val isAlwaysEnableAccounts: Boolean get() = settings.isAlwaysEnableAccounts
    val isAllowAddressEdit: Boolean get() = settings.isAllowAddressEdit
    val isCanAddVias: Boolean get() = settings.isCanAddVias
    val isForceConfirmPickupAddress: Boolean get() = settings.isForceConfirmPickupAddress
    val isShowBookingConfirmationOnAsapBookings: Boolean get() = settings.isShowBookingConfirmationOnAsapBookings
    val isStartupLogoImageEnabled: Boolean get() = settings.isStartupLogoImageEnabled
    val defaultLocation: LatLng get() = settings.defaultLocation
    val userProfileImageWidth: Int get() = settings.userProfileImageWidth
    val userProfileImageHeight: Int get() = settings.userProfileImageHeight
    val drawerBackgroundImage: String? get() = settings.drawerBackgroundImage
    val vehicleImages: List<VehicleImage> get() = settings.vehicleImages
    val appTagLine: String? get() = settings.appTagLine
    val payPalReturnUrl: String get() = settings.payPalReturnUrl
    val payPalCancelUrl: String get() = settings.payPalCancelUrl

    // endregion

    // region Texts and URLs

    val fixedPriceInfo: String get() = settings.fixedPriceInfo ?: ""
    val estimatedPriceInfo: String get() = settings.estimatedPriceInfo ?: ""
    val deferredWarningText: String? get() = settings.deferredWarningText
    fun getPayInTaxiDescription(): String? = settings.payInTaxiDescription
    val taxiServiceTelephoneNumber: String? get() = settings.taxiServiceTelephoneNumber
    fun getTermsURL(): String? = settings.termsURL
    val privacyURL: String? get() = settings.privacyURL
    fun getBookingPointDeliveryUrl(): String = settings.bookingPointDeliveryUrl ?: ""
    fun hasBookingPointURL(): Boolean = !settings.bookingPointDeliveryUrl.isNullOrEmpty()
    fun getDriverOnBoardingURL(): String? = settings.driverOnBoardingURL
    fun getDriverOnBoardingText(): String? = settings.driverOnBoardingText
    /**
     * Only the URL decides this; a driver on-boarding text without a URL leaves it false.
     */
    fun isDriverOnBoardingEnabled(): Boolean = !settings.driverOnBoardingURL.isNullOrEmpty()

    // endregion

    // region Prices

    val defaultCurrency: String? get() = settings.defaultCurrency

    fun shouldShowPriceTypeLabel(): Boolean = settings.showPriceTypeLabel

    /**
     * Both must agree; the && stops before asking WalletController when the preference is off.
     */
    fun showBookingQuote(paymentMethod: PaymentMethod?): Boolean =
        settings.showBookingQuote && WalletController.showBookingQuote(paymentMethod)

    /**
     * A null currency falls back on defaultCurrency; getQuotes, by contrast, passes its currency
     * to PaymentUtility as given.
     */
    fun getCurrencyFormattedString(currency: String?, amount: Double): String =
        PaymentUtility.getFormattedPrice(currency ?: defaultCurrency, amount)

    /**
     * The original (struck-through) price, empty when there is none, and the quote. A metered price
     * without a price-type label is shown as a range up to its upper bound.
     */
    fun getQuotes(isFixedPrice: Boolean, currency: String?, displayPrice: DisplayPrice): Pair<String, String> {
        val originalPrice = displayPrice.originalPrice?.let { PaymentUtility.getFormattedPrice(currency, it.toDouble()) } ?: ""
        val price = PaymentUtility.getFormattedPrice(currency, displayPrice.price)
        val priceUpper = displayPrice.priceUpper
        // A range needs all three conditions: price 12 with priceUpper 15 on a metered quote with
        // the label off gives the formatted 12 and 15 joined by " - "; a fixed price, a shown
        // label or a null upper bound leaves only the formatted 12.
        val quote = if (!isFixedPrice && !shouldShowPriceTypeLabel() && priceUpper != null) {
            "$price - ${PaymentUtility.getFormattedPrice(currency, priceUpper.toDouble())}"
        } else {
            price
        }
        return Pair(originalPrice, quote)
    }

    // endregion

    // region Vehicles

    fun getVehicleSpecifications(): List<VehicleSpecification> = settings.vehicleSpecifications

    fun getVehicleSpecification(id: Int): VehicleSpecification? = settings.vehicleSpecifications.firstOrNull { it.id == id }

    /**
     * Index into the position-sorted list, or -1 when no specification has this id.
     */
    fun getVehicleSpecificationsIndex(id: Int): Int = settings.vehicleSpecifications.indexOfFirst { it.id == id }

    // endregion

    /**
     * Matches an area name from the settings to its ISO country code, by the English country name
     * or by the code itself.
     */
    fun getCountryCode(areaName: String): String? =
        Locale.getISOCountries().firstOrNull {
            // getISOCountries gives two-letter codes, so "gb" and "United Kingdom" both match
            // "GB"; names in another language or abbreviations such as "UK" give null.
            it.equals(areaName, true) || Locale("", it).getDisplayCountry(Locale.ENGLISH).equals(areaName, true)
        }

    /**
     * Starts the app afresh: every controller is reset and the preferences are requested. Without
     * an answer in time the UI shows the bad network state; a failed request is sent again.
     */
    fun sendGetAppPreferences() {
        // Raised first, so subscribers such as PayPalController clear their state before a new
        // preference round starts.
        EVENT_INITIALISE()
        timeOutTask?.cancel()
        retryTask?.cancel()
        // Armed before the request is handed off, so it also covers a request that never answers.
        timeOutTask = Timer.schedule(TIME_OUT, SendGetAppPreferencesAction)
        HandleSettingsLastModifiedAction()
    }

    /**
     * settings is swapped before the other controllers are updated, and the country tables are
     * emptied and flagged not ready on this thread before the coroutine that rebuilds them starts.
     */
    private fun applySettings(values: Map<String, String?>) {
        settings = Settings(values)
        ServiceController.isAppDisabled = !settings.isAppEnabled
        PreferencesController.isCentreMarkerIconTaxi = settings.isCentreMarkerIconTaxi
        PreferencesController.setBadgeIdLabel(settings.badgeIdLabel)

        countryCodesReady = false
        applicableCountryCodesList.clear()
        countryCodeToDisplayCountry.clear()
        countryCodeToDialCode.clear()
        countryCodeToCountryID.clear()
        countryIDToCountryCode.clear()
        countryIdToDialCode.clear()
        CoroutineScope(Dispatchers.Default).launch { buildCountryCodes() }
    }

    /**
     * Base64.decode throws IllegalArgumentException on bad input; that is caught so a corrupt
     * stored blob reads as null, like a missing one.
     */
    private fun loadBlob(blobPreference: BlobPreference): ByteArray? =
        PreferencesController.loadBlobPreference(blobPreference.name)?.let {
            runCatching { Base64.decode(it, Base64.DEFAULT) }.getOrNull()
        }

    /**
     * Each BlobPreference constant maps to its own field here; a new constant needs a field and a
     * branch, and the same in handle(GetBlobPreference).
     */
    private fun setBlob(blobPreference: BlobPreference, blob: ByteArray?) {
        when (blobPreference) {
            BlobPreference.StartupLogo -> startupLogo = blob
            BlobPreference.VehicleMarkerIconZip -> vehicleMarkerIconZip = blob
        }
    }

    @Subscribe
    fun handle(response: AppPreferences) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                // Only a success cancels the timeout; failed and timed-out answers leave it as it
                // is.
                timeOutTask?.cancel()
                val content = response.payload.content
                // An empty list means nothing changed since lastModified, so the stored values stay.
                val values: Map<String, String?> = if (content.preferences.isNotEmpty()) {
                    // A fresh list is saved as a JSON map with its lastModified, "" when the
                    // answer has none, so a later empty answer can be served from storage.
                    content.preferences.associate { it.name to it.value }.also {
                        PreferencesController.settings = gson.toJson(it)
                        PreferencesController.settingsLastModified = content.lastModified ?: ""
                    }
                } else {
                    // A missing or unreadable stored map gives an empty one, so every setting
                    // falls back to its default.
                    PreferencesController.settings?.let {
                        runCatching { gson.fromJson<Map<String, String?>>(it, object : TypeToken<Map<String, String?>>() {}.type) }.getOrNull()
                    } ?: emptyMap()
                }
                applySettings(values)

                // Blob preferences keep their stored copy until a newer one arrives.
                val matcher = BlobPreferenceMatcher(response.payload)
                // When the matcher accepts a blob, the stored copy is used now and a newer one
                // requested with the stored lastModified; otherwise a fresh list deletes the blob,
                // its lastModified key and the memory copy, while an empty list keeps the stored
                // copy.
                BlobPreference.values().forEach { blobPreference ->
                    if (matcher(blobPreference)) {
                        setBlob(blobPreference, loadBlob(blobPreference))
                        GetBlobPreference.perform(
                            blobPreference,
                            PreferencesController.loadBlobPreference(blobPreference.name + LAST_MODIFIED)
                        )
                    } else if (content.preferences.isNotEmpty()) {
                        PreferencesController.saveBlobPreference(blobPreference.name, null)
                        PreferencesController.saveBlobPreference(blobPreference.name + LAST_MODIFIED, null)
                        setBlob(blobPreference, null)
                    } else {
                        setBlob(blobPreference, loadBlob(blobPreference))
                    }
                }
                // Built from whatever blobs are in memory now; a blob arriving later through
                // GetBlobPreference rebuilds only its own image.
                ImageController.createStartupLogoBitmap()
                ImageController.decodeVehicleMarkerIconZip()
                ImageController.downloadDrawerBackgroundBitmap()

                // Flag, event and the follow-up requests come only after settings and blobs are in
                // place, so listeners read the new values.
                ServiceController.isPreferencesLoaded = true
                EVENT_PREFERENCES_DOWNLOADED()
                ProfileController.sendAutoLoginRequest()
                ServiceController.sendUIStateRequest()
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> {
                // Retried through HandleSettingsLastModifiedAction after RETRY_DELAY; WORKING and
                // other states fall to the empty branch.
                retryTask = Timer.schedule(RETRY_DELAY, HandleSettingsLastModifiedAction)
            }
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: GetBlobPreference) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                val blobPreference = response.blobPreference
                val blob = response.payload.content
                // No content means the stored copy is still current.
                if (!blob.isNullOrEmpty()) {
                    // The raw content is stored under the blob name and its lastModified under the
                    // suffixed key, the value passed to GetBlobPreference.perform on the next
                    // round.
                    PreferencesController.saveBlobPreference(blobPreference.name, blob)
                    PreferencesController.saveBlobPreference(blobPreference.name + LAST_MODIFIED, response.payload.lastModified)
                    // Read back through loadBlob so the memory copy is the decoded stored value,
                    // null if it does not decode.
                    setBlob(blobPreference, loadBlob(blobPreference))
                    when (blobPreference) {
                        BlobPreference.StartupLogo -> ImageController.createStartupLogoBitmap()
                        BlobPreference.VehicleMarkerIconZip -> ImageController.decodeVehicleMarkerIconZip()
                    }
                }
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> {
                // Retried with the same response after RETRY_DELAY; this timer is not kept, so
                // sendGetAppPreferences cannot cancel it.
                Timer.schedule(RETRY_DELAY, HandleBlobPreferenceAction(response))
            }
            else -> {
            }
        }
    }
}
