/*
 * Builds the app's endpoint addresses as strings, stored once when the object is first touched.
 * Most come from getUri, which places a method name under TARGET_PATH on the main API host.
 * getProxyUri adds two fixed segments after the method, getNewUri targets a separate gateway host
 * with no service segment, and getPayPalUri nests under PAYPAL_PATH. The three payment properties
 * with getters are not stored: they read SettingsController.isPaymentSandbox() on every access, so
 * they switch between sandbox and live hosts without the object being rebuilt.
 */
package com.ralvirex.premiumapp3

import android.net.Uri
import com.ralvirex.premiumapp3.services.SettingsController

object AppGlobals {

    const val TARGET_PATH: String = "TaxiProApi.svc"
    const val PAYPAL_PATH: String = "api/paypal"

    /**
     * appendEncodedPath keeps the slash in PAYPAL_PATH as a separator, giving the segments api and
     * paypal. appendPath then percent-encodes api as one segment, so GetOAuthToken ends up at
     * api/paypal/GetOAuthToken.
     */
    private fun getPayPalUri(api: String): String {
        return Uri.Builder().scheme("https").encodedAuthority("api.taxi-booking.example")
            .appendEncodedPath(PAYPAL_PATH)
            .appendPath(api)
            .build()
            .toString()
    }

    /**
     * The service name is added as a single encoded segment, but api goes through
     * appendEncodedPath, so a slash in it splits segments. For example, "v2/Login" yields
     * TaxiProApi.svc/v2/Login and "MyProfile/Delete" yields TaxiProApi.svc/MyProfile/Delete.
     * Characters that need escaping must already be escaped by the caller.
     */
    private fun getUri(api: String): String {
        return Uri.Builder().scheme("https").encodedAuthority("api.taxi-booking.example")
            .appendPath(TARGET_PATH)
            .appendEncodedPath(api)
            .build().toString()
    }

    /**
     * Uses the gateway host and leaves out the TARGET_PATH segment. api is appended without
     * encoding, so passengerprofile/image becomes two segments.
     */
    private fun getNewUri(api: String): String {
        return Uri.Builder().scheme("https").encodedAuthority("gateway.taxi-booking.example")
            .appendEncodedPath(api)
            .build().toString()
    }

    /**
     * Unlike getUri, this passes api to appendPath, so a slash in it would be escaped and stay
     * inside one segment. Two constant segments follow it, so Route resolves to
     * TaxiProApi.svc/Route followed by those two segments.
     */
    private fun getProxyUri(api: String): String {
        return Uri.Builder().scheme("https").encodedAuthority("api.taxi-booking.example")
            .appendPath(TARGET_PATH)
            .appendPath(api)
            .appendPath("SampleFleetPremiumAppV3_2110_1")
            .appendPath("32110")
            .build().toString()
    }

    /**
     * Held as a bare method name rather than a built address.
     */
    const val HTTP_CDN_DRIVER_API = "GetDriverImageForBooking"

    /**
     * These values are computed once, when the object initializes, and stay fixed for the life of
     * the process.
     */
    val sendPasswordEmail: String = getUri("SendPasswordEmail")
    val addressByQuery: String = getUri("AppGetAddressesByQuery")
    val registerNotifications: String = getUri("RegisterDeviceForNotifications")
    val unregisterNotifications: String = getUri("UnRegisterDeviceForNotifications")
    val rateJourney: String = getUri("RateJourney")
    val deletePaymentMethod: String = getUri("AppDeletePaymentMethod")
    val setDefaultPaymentMethod: String = getUri("SetAppDefaultPaymentMethod")
    val appEventsForUser: String = getUri("GetAppEventsForUser")
    val appBookingListForUser: String = getUri("GetAppBookingListForUser")
    val register: String = getUri("Register")
    val legacyLogin: String = getUri("Login")
    /**
     * Same service path as legacyLogin, with a v2 segment in front of Login.
     */
    val login: String = getUri("v2/Login")
    val applicationPreferences: String = getUri("GetAppPreferences")
    val bookingCancellation: String = getUri("AppCancelBooking")
    val submitPayAtEndPayment: String = getUri("SubmitPayAtEndPaymentRequest")
    val searchBestOffer: String = getUri("SearchBestOfferPapp5")
    val confirmOffer: String = getUri("AppConfirmOffer")
    val bookingById: String = getUri("GetAppBookingById")
    val carLocation: String = getUri("GetCarLocation")
    val carDetails: String = getUri("GetCarDetails")
    val vehicleMarkers: String = getUri("GetVehicleMarkers")
    val getMyWallet: String = getUri("GetMyWallet")
    val travelPrograms: String = getUri("GetTravelPrograms")
    val appRecentsForLocation: String = getUri("GetAppRecentsForLocation")
    val recentAddresses: String = getUri("GetAppRecents")
    val saveTalroNoCreditCardUsingToken: String = getUri("SaveTalroNoCreditCardUsingToken")
    val saveMyPosCreditCardUsingToken: String = getUri("SaveMyPosCreditCardUsingToken")
    val favouriteAddresses: String = getUri("GetMapMarkers")
    val deleteFavourite: String = getUri("DeleteFavourite")
    val saveFavourite: String = getUri("SaveFavourite")
    val saveProfile: String = getUri("SaveProfile")
    val changePassword: String = getUri("SaveProfile")
    val saveCreditCard: String = getUri("CreateCreditCardWithThreeDSecure")
    val saveOpayoCreditCard: String = getUri("SagePayCreateCreditCardFromIdentifier")
    val createOpayoSessionKey: String = getUri("SagePayCreateSessionKey")
    val flightsByAirportAndAirline: String = getUri("GetFlightsByAirportAndAirline")
    val flightAirlines: String = getUri("GetAirlines")
    val bookingRelease: String = getUri("ReleaseBooking")
    val validateEmailAddress: String = getUri("ValidateEmailAddress")
    val validateTelephone: String = getUri("ValidateTelephone")
    val sendValidationCode: String = getUri("SendValidationCode")
    val confirmValidationCode: String = getUri("ConfirmValidationCode")
    val confirmValidationCodeForEmail: String = getUri("ConfirmValidationCodeForEmail")
    val passwordValidationRegex: String = getUri("GetPasswordValidationRegex")
    val bookingRoute: String = getUri("GetBookingRoute")
    val validateTravelProgramQA: String = getUri("ValidateTravelProgramQA")
    val transactionStatus: String = getUri("GetTransactionStatus")
    val deleteProfile: String = getUri("MyProfile/Delete")
    /**
     * These proxy endpoints all share the fixed trailing segments that getProxyUri adds.
     */
    val routing: String = getProxyUri("Route")
    val snapToRoad: String = getProxyUri("SnapToRoads")
    val geocode: String = getProxyUri("Geocode")
    val autocomplete: String = getProxyUri("Autocomplete")
    val addressDetail: String = getProxyUri("AddressDetail")
    val passengerImage: String = getNewUri("passengerprofile/image")
    val loyaltyCardTransactionsFromDate: String = getUri("GetLoyaltyCardTransactionsFromDate")
    val validateNonPurseBookingAccount: String = getUri("ValidateNonPurseBookingAccount")
    val saveNonPurseBookingAccount: String = getUri("SaveNonPurseBookingAccount")
    val capVehicleSpecifications: String = getUri("GetAppVehicleSpecifications")
    val GetBookingVendor: String = getUri("GetBookingVendor")
    val getMyProfile: String = getUri("GetMyProfile")
    val getPassengerCreditCard: String = getUri("GetPassengerCreditCard")

    val updatePassengerCreditCard: String = getUri("UpdatePassengerCreditCardWithToken")

    /**
     * A getter, so the sandbox flag is checked on each read. A caller that keeps the returned
     * string keeps whichever environment was active at that moment.
     */
    val opayoCreateCreditCardIdentifier: String
        get() = if (SettingsController.isPaymentSandbox()) {
            "https://pi-test.sagepay.com/api/v1/card-identifiers"
        } else {
            "https://pi-live.sagepay.com/api/v1/card-identifiers"
        }

    val GetPayPalOAuthToken: String = getPayPalUri("GetOAuthToken")
    val savePayPalCreditCardUsingToken: String = getPayPalUri("SaveCardToken")
    val savePayPalAccountUsingToken: String = getPayPalUri("SaveAccountToken")

    /**
     * Like the other getters, this re-reads the sandbox flag each time it is accessed.
     */
    val paypalSaveCreditCard: String
        get() = if (SettingsController.isPaymentSandbox()) {
            "https://api-m.sandbox.paypal.com/v2/vault/payment-tokens"
        } else {
            "https://api-m.paypal.com/v2/vault/payment-tokens"
        }

    /**
     * Ends with a slash, unlike the addresses built with Uri.Builder, which carry none.
     */
    val paypalTakePayment: String
        get() = if (SettingsController.isPaymentSandbox()) {
            "https://api-m.sandbox.paypal.com/v2/checkout/orders/"
        } else {
            "https://api-m.paypal.com/v2/checkout/orders/"
        }

    /**
     * Stored once like the other PayPal helper paths, so it does not follow the sandbox flag.
     */
    val checkPayPalOrderStatus: String = getPayPalUri("CheckOrderStatus")
}
