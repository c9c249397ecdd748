/*
 * Runs the add-card screen for whichever card provider the settings choose. Arguments from show
 * give the purpose, the side-menu origin and the analytics flow. Field text is kept in cardData
 * and the billing country in countryId, and each change is pushed to LiveData the fragment
 * observes. Confirm either hands off to the card SDK through a one-use activity result launcher,
 * or validates the form and sends it to the Opayo, Custom or PayPal controller. Their answers come
 * back as event-bus events, approval or 3-D Secure pages report through the PayPalWebView.Listener
 * callbacks, and the screen then leaves by a route set by purpose and origin.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.mikepenz.iconics.IconicsDrawable
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_COUNTRY_CODES_READY
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_3DS
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_CARD_APPROVAL_REQUIRED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SHOW_DEFAULT_PAYMENT_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UPDATE_PASSENGER_CREDIT_CARD_SUCCESS
import com.ralvirex.premiumapp3.feeddata.CreditCardData
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PayPalLink
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.CountrySelectionController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.services.data.CreditCardProvider
import com.ralvirex.premiumapp3.services.data.FullOpayoCreditCardData
import com.ralvirex.premiumapp3.services.wallets.CustomPayController
import com.ralvirex.premiumapp3.services.wallets.OpayoController
import com.ralvirex.premiumapp3.services.wallets.PayPalController
import com.ralvirex.premiumapp3.services.wallets.TalroNoController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.controls.PayPalWebView
import com.ralvirex.premiumapp3.ui.fragments.CountryPickerFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.AddCardFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.ProfileImageFragment
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.ValidationUtility
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe

/**
 * Adds a card with the fleet's provider: a card form sent to Opayo, PayPal or the custom provider
 * (which may ask for a 3-D Secure or approval page), or the card SDK's own screen. A card can also
 * be linked to a travel account instead.
 */
class AddCardViewModel : BaseViewModel(), AnalyticsScreenReporter, PayPalWebView.Listener {

    companion object {
        private const val PURPOSE = "PURPOSE"
        private const val FROM_SIDE_MENU = "FROM_SIDE_MENU"
        private const val FLOW = "FLOW"
        /**
         * Country code compared against getCountryCode to show the State field and to switch the
         * postcode field to a numeric ZIP.
         */
        private const val US = "US"
        /**
         * US ZIPs are capped at 5 digits, and other postcodes at 10 characters.
         */
        private const val US_ZIP_LENGTH = 5
        private const val POSTCODE_LENGTH = 10
        /**
         * 51 two-letter codes, posted as the State picker list and used to check State input.
         */
        private val US_STATES = listOf(
            "AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA", "HI", "ID", "IL", "IN", "IA", "KS",
            "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE", "NV", "NH", "NJ", "NM", "NY", "NC",
            "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT", "VT", "VA", "WA", "WV", "WI", "WY"
        )

        /**
         * Puts the purpose, side-menu origin and flow into the arguments bundle that getPurpose,
         * isFromSideMenu and flowName read back.
         */
        fun show(tag: String, purpose: Purpose, fromSideMenu: Boolean, flow: AnalyticsController.FLOW) {
            PresentationController.show(AddCardFragment(), tag, Bundle().apply {
                putSerializable(PURPOSE, purpose)
                putBoolean(FROM_SIDE_MENU, fromSideMenu)
                putSerializable(FLOW, flow)
            })
        }
    }

    /**
     * IsRegistering moves on to the profile image step. IsTravelProgramFromBooking links the card
     * to the booking's payment method and resumes the booking. IsDefault is used when no purpose
     * was passed.
     */
    enum class Purpose { IsRegistering, IsDefault, IsTravelProgramFromBooking }

    /**
     * Every field of the form; StartDate, Issue, FirstName and LastName are never shown by
     * getVisibleCardData.
     */
    enum class CardDetail {
        CardNumber, ExpiryDate, StartDate, Issue, Cvv, CardName, FirstName, LastName,
        FirstAddress, SecondAddress, City, Postcode, State, Country
    }

    /**
     * Display state of one field: Focus while it is being edited, Error after a failed confirm,
     * None otherwise.
     */
    enum class State { None, Focus, Error }

    /**
     * CVV hint and card icon; the icon is null while the card type is unknown.
     */
    class CardType(val hint: String, val drawable: Drawable?)

    class PostCodeSetup(val hint: String, val inputType: Int, val filters: Array<InputFilter>)

    /**
     * The approval page to load, together with the return and cancel URLs handed to the web view.
     */
    class PayPalPage(val loadUrl: String, val returnUrl: String, val cancelUrl: String)

    /**
     * 3-D Secure page: the URL plus an optional body taken from the provider's page data.
     */
    class CustomPayPage(val loadUrl: String, val body: ByteArray?)

    /**
     * Read from the arguments each time it is invoked, and may be null.
     */
    override val flowName: () -> AnalyticsController.FLOW? = {
        if (Build.VERSION.SDK_INT >= 33) {
            parameters.getSerializable(FLOW, AnalyticsController.FLOW::class.java)
        } else {
            @Suppress("DEPRECATION")
            parameters.getSerializable(FLOW) as AnalyticsController.FLOW?
        }
    }
    override val screenName: () -> String = { "AddCard" }
    override val className: String = "AddCardFragment"

    val shouldHideToastLiveData = MutableLiveData<Boolean>()
    val visibleCardDataLiveData = MutableLiveData<Map<CardDetail, Boolean>>()
    val travelAccountsShowLiveData = MutableLiveData<Boolean>()
    val postCodeSetupLiveData = MutableLiveData<PostCodeSetup>()
    /**
     * One LiveData per CardDetail, built from every enum value, so getValue finds an entry for any
     * field.
     */
    val cardDetailStateLiveData: Map<CardDetail, MutableLiveData<State?>> = CardDetail.values().associateWith { MutableLiveData<State?>() }
    val payPalWebViewVisibleLiveData = MutableLiveData<Boolean>()
    val customWebViewVisibleLiveData = MutableLiveData<Boolean>()
    val coverViewVisibleLiveData = MutableLiveData<Boolean>()
    val loadPayPalPageLiveData = MutableLiveData<PayPalPage>()
    val loadCustomPayPageLiveData = MutableLiveData<CustomPayPage>()
    val statesLiveData = MutableLiveData<List<String>>()
    val onCountriesLoadedLiveData = MutableLiveData<Boolean>()
    val cardTypeLiveData = MutableLiveData<CardType>()
    val cardConfirmEnabledLiveData = MutableLiveData<Boolean>()
    val cardTitleLiveData = MutableLiveData<String>()
    val secondaryDarkBackgroundColour = MutableLiveData<Int>()
    val isRegisteringLiveData = MutableLiveData<Boolean>()
    val cardDataLiveData = MutableLiveData<Map<CardDetail, String>>()
    /**
     * The flag is false only when the provider is TalroNo and the purpose is IsDefault. The list
     * holds the travel accounts that require a card.
     */
    val travelAccountsLiveData = MutableLiveData<Pair<Boolean, List<GetPaymentMethodsContent>>>()
    val countryEntryLiveData = MutableLiveData<CountryEntry>()

    val isRegistering: Boolean
        get() = getPurpose() == Purpose.IsRegistering

    /**
     * The CVV length of the card typed so far: 4 for Amex, otherwise 3.
     */
    val cvvLength: Int
        get() = cardType.getCv2Length()

    /**
     * Raw text per field as typed, including the spaces in the card number; only fields edited so
     * far have keys. It is kept across onStart so the form can refill.
     */
    private val cardData = HashMap<CardDetail, String>()
    /**
     * Last type detected from the number; it sets the CVV length, the icon and the type name sent
     * with the card.
     */
    private var cardType = CreditCardData.CardTypes.UNKNOWN
    /**
     * Empty until a country is picked, or until postCountry fills in the default once country
     * codes are ready.
     */
    private var countryId = ""
    /**
     * Non-null only while a PayPal approval page is showing; onReturn and onCancel use it to tell
     * a PayPal page from a 3-D Secure page.
     */
    private var payPalStatusLink: PayPalLink? = null
    /**
     * Card held while a PayPal authorization token is fetched; the token events consume it.
     */
    private var pendingPayPalCard: FullOpayoCreditCardData? = null

    /**
     * Same API 33 split as flowName; a missing purpose becomes IsDefault.
     */
    private fun getPurpose() = (if (Build.VERSION.SDK_INT >= 33) {
        parameters.getSerializable(PURPOSE, Purpose::class.java)
    } else {
        @Suppress("DEPRECATION")
        parameters.getSerializable(PURPOSE) as Purpose?
    }) ?: Purpose.IsDefault

    /**
     * Bundle.getBoolean gives false when the key is absent.
     */
    private fun isFromSideMenu() = parameters.getBoolean(FROM_SIDE_MENU)

    private fun getProvider() = SettingsController.creditCardProvider

    private fun getCountryCode() = CountrySelectionController.getCountryEntry(countryId).countryCode

    /**
     * The card SDK has its own card screen, so only the other providers use the form.
     */
    private fun getVisibleCardData(): Map<CardDetail, Boolean> {
        // With Opayo and a US country, State is shown along with the card, address, city, postcode
        // and country fields. With TalroNo, every field is hidden.
        val usesForm = getProvider() != CreditCardProvider.TalroNo
        return CardDetail.values().associateWith {
            when (it) {
                CardDetail.StartDate, CardDetail.Issue, CardDetail.FirstName, CardDetail.LastName -> false
                CardDetail.State -> usesForm && getCountryCode() == US
                else -> usesForm
            }
        }
    }

    /**
     * Used only on confirm; while typing, postConfirmEnabled checks only that text is present.
     */
    private fun isDetailValid(detail: CardDetail): Boolean {
        val text = cardData[detail].orEmpty()
        return when (detail) {
            CardDetail.CardNumber -> ValidationUtility.isValidCardNumber(text)
            CardDetail.ExpiryDate -> ValidationUtility.isValidCardDate(text)
            CardDetail.Cvv -> ValidationUtility.isValidCvv(text, cvvLength)
            // The check ignores case, so "ca" passes as CA, while "C" or "CAL" fail the length
            // test.
            CardDetail.State -> text.length == 2 && US_STATES.contains(text.uppercase())
            // Country is valid once any country is set, whatever cardData holds.
            CardDetail.Country -> countryId.isNotEmpty()
            CardDetail.SecondAddress -> true
            else -> text.isNotBlank()
        }
    }

    /**
     * Visible fields minus SecondAddress, which is optional; with TalroNo the list is empty.
     */
    private fun getRequiredDetails() = getVisibleCardData().filter { it.value }.keys.filter { it != CardDetail.SecondAddress }

    /**
     * Enables confirm once every required field has text, without format checks. An empty required
     * list, as with TalroNo, makes all() true and enables confirm at once.
     */
    private fun postConfirmEnabled() {
        post(
            cardConfirmEnabledLiveData,
            getRequiredDetails().all { if (it == CardDetail.Country) countryId.isNotEmpty() else cardData[it].orEmpty().isNotBlank() }
        )
    }

    private fun postCountry() {
        // Until country codes are ready, only the loaded flag, the visible fields and the confirm
        // state are posted; EVENT_COUNTRY_CODES_READY calls this again to finish.
        val ready = SettingsController.countryCodesReady
        post(onCountriesLoadedLiveData, ready)
        // The default fills only an empty choice, so a picked country is kept.
        if (ready && countryId.isEmpty()) countryId = CountrySelectionController.defaultCountryID
        // Posted after countryId is settled, because State visibility depends on the country.
        post(visibleCardDataLiveData, getVisibleCardData())
        postConfirmEnabled()
        if (!ready) return

        post(countryEntryLiveData, CountrySelectionController.getCountryEntry(countryId))
        val isUs = getCountryCode() == US
        // US gets a numeric ZIP field capped at 5 digits; everywhere else gets upper-case text
        // capped at 10 characters.
        post(
            postCodeSetupLiveData,
            if (isUs) PostCodeSetup(getString(R.string.add_card_zip_hint), InputType.TYPE_CLASS_NUMBER, arrayOf(InputFilter.LengthFilter(US_ZIP_LENGTH)))
            else PostCodeSetup(
                getString(R.string.add_card_postcode_hint),
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS,
                arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(POSTCODE_LENGTH))
            )
        )
    }

    /**
     * Travel accounts that need a card can have the card linked to them, with the card SDK only.
     */
    private fun postTravelAccounts() {
        // Empty when the wallet returns no payment methods.
        val accounts = WalletController.getPaymentMethods().orEmpty().filter { it.isTravelAccount && it.doesTravelAccountRequireCard }
        post(
            travelAccountsLiveData,
            Pair(getProvider() != CreditCardProvider.TalroNo || getPurpose() != Purpose.IsDefault, accounts)
        )
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        post(isRegisteringLiveData, isRegistering)
        post(cardTitleLiveData, getString(R.string.add_card_title))
        post(statesLiveData, US_STATES)
        post(secondaryDarkBackgroundColour, SettingsController.secondaryContrastColour)
        // Both web views and the cover start hidden below, and the CVV hint starts without an icon
        // until a number is typed.
        post(cardTypeLiveData, CardType(getString(R.string.booking_screen_enter_cv2_hint), null))
        post(payPalWebViewVisibleLiveData, false)
        post(customWebViewVisibleLiveData, false)
        post(coverViewVisibleLiveData, false)
        postTravelAccounts()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // No back button while registering, since back then moves on to the profile image step.
        EVENT_SET_ACTION_BAR_TITLE(true, if (isRegistering) EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE else EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        post(shouldHideToastLiveData, true)

        // A billing country chosen in the picker is applied once.
        CountrySelectionController.selectedCountryID?.let {
            countryId = it
            // Cleared after reading, so a later onStart does not reapply it. State text is dropped
            // outside the US, where the field is hidden and getCardDetails sends no state.
            CountrySelectionController.clear()
            if (getCountryCode() != US) cardData.remove(CardDetail.State)
        }
        postCountry()
        // Posts a copy of cardData so the fragment refills the fields that were kept while the
        // picker was open.
        post(cardDataLiveData, HashMap(cardData))
    }

    fun onCardDetailClicked(cardDetail: CardDetail?) {
        // Country is chosen in the picker rather than typed, so the keyboard is hidden and no
        // focus state is posted.
        if (cardDetail == CardDetail.Country) {
            post(hideKeyboardLiveData)
            CountryPickerFragment.show(false, isRegistering)
        } else if (cardDetail != null) {
            // getValue cannot fail here, because every CardDetail has an entry.
            post(cardDetailStateLiveData.getValue(cardDetail), State.Focus)
        }
    }

    fun onCardDetailFocus(cardDetail: CardDetail?, hasFocus: Boolean) {
        cardDetail ?: return
        post(cardDetailStateLiveData.getValue(cardDetail), if (hasFocus) State.Focus else State.None)
    }

    /**
     * The card type follows the number's first digits; it sets the CVV length and the card icon.
     */
    fun onCardNumberTextChanged(text: String, isFocused: Boolean) {
        val digits = text.replace(" ", "")
        // Checks run top to bottom, so earlier prefixes win. 34 or 37 is AMEX. 51 to 55 and 22 to
        // 27 are MASTERCARD before MAESTRO's 50 and 56 to 59. 6011 or 65 are DISCOVER before
        // MAESTRO's catch-all 6. For example, "6011 0000" becomes "60110000" and is DISCOVER,
        // "6304" is MAESTRO and "2221" is MASTERCARD.
        val type = when {
            digits.startsWith("34") || digits.startsWith("37") -> CreditCardData.CardTypes.AMEX
            digits.startsWith("4") -> CreditCardData.CardTypes.VISA
            Regex("^(5[1-5]|2[2-7])").containsMatchIn(digits) -> CreditCardData.CardTypes.MASTERCARD
            Regex("^(6011|65)").containsMatchIn(digits) -> CreditCardData.CardTypes.DISCOVER
            Regex("^(50|5[6-9]|6)").containsMatchIn(digits) -> CreditCardData.CardTypes.MAESTRO
            else -> CreditCardData.CardTypes.UNKNOWN
        }
        // The icon is rebuilt only when the type changes, not on every keystroke.
        if (type != cardType) {
            cardType = type
            val drawable = if (type == CreditCardData.CardTypes.UNKNOWN) null
            else IconicsDrawable(ApplicationInstance.context, PaymentUtility.getCreditCardIcon(type.code))
            post(cardTypeLiveData, CardType(getString(R.string.booking_screen_enter_cv2_hint), drawable))
        }
        // The text is stored with its spaces; getCardDetails strips them.
        onCardDetailTextChanged(CardDetail.CardNumber, text, isFocused)
    }

    fun onCardDetailTextChanged(cardDetail: CardDetail, text: String, isFocused: Boolean) {
        // Any edit hides a toast that is showing.
        EVENT_UI_HIDE_TOAST(true)
        cardData[cardDetail] = text
        // Overwrites an Error state, so a field leaves the error look once it is edited.
        post(cardDetailStateLiveData.getValue(cardDetail), if (isFocused) State.Focus else State.None)
        postConfirmEnabled()
    }

    fun onAddCardTravelAccountsClicked(isChecked: Boolean) {
        post(travelAccountsShowLiveData, isChecked)
    }

    fun onCardSkipClicked() {
        logAction(AnalyticsController.ACTION.SKIP)
        ProfileImageFragment.show()
    }

    fun onConfirmCreditCardClicked(
        isTravelAccountChecked: Boolean,
        travelAccount: GetPaymentMethodsContent?,
        height: Int,
        width: Int,
        activity: FragmentActivity
    ) {
        post(hideKeyboardLiveData)

        // TalroNo uses the SDK's own card form, so no field here is checked.
        if (getProvider() == CreditCardProvider.TalroNo) {
            logAction(AnalyticsController.ACTION.ADD_CARD)
            // From a booking, the booking's payment method is used whatever the checkbox says;
            // otherwise the chosen account is used only when the box is ticked.
            val travelAccountId = when {
                getPurpose() == Purpose.IsTravelProgramFromBooking -> BookingController.paymentMethodId
                isTravelAccountChecked -> travelAccount?.paymentMethodId
                else -> null
            }
            launchCardSdk(activity, travelAccountId)
            return
        }

        // Every invalid field is marked, not only the first one.
        val invalid = getRequiredDetails().filter { !isDetailValid(it) }
        if (invalid.isNotEmpty()) {
            logError("InvalidCardDetails")
            invalid.forEach { post(cardDetailStateLiveData.getValue(it), State.Error) }
            EVENT_UI_SHOW_TOAST(R.string.custom_credit_card_failed_to_add, R.string.error_check_and_try_again)
            return
        }

        logAction(AnalyticsController.ACTION.ADD_CARD)
        // Progress stays up until a result event calls cardError or a success handler dismisses
        // it; an unlisted provider dismisses it at once.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        val card = getCardDetails()
        when (getProvider()) {
            CreditCardProvider.Opayo -> OpayoController.saveCreditCard(card)
            CreditCardProvider.Custom -> CustomPayController.saveCreditCard(card)
            // Without a token, the card waits in pendingPayPalCard, and
            // EVENT_GET_PAYPAL_TOKEN_SUCCESS sends it.
            CreditCardProvider.PayPal -> if (PayPalController.hasAuthorizationToken()) {
                PayPalController.registerPayPalCreditCard(card)
            } else {
                pendingPayPalCard = card
                PayPalController.sendGetAuthorizationToken()
            }
            else -> EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        }
    }

    /**
     * The number "4000 1234" becomes "40001234" with last four "1234", and an expiry typed as
     * MM/YY gives MMYY, MM and YY. Text fields are trimmed, and State is upper-cased and sent only
     * for the US.
     */
    private fun getCardDetails(): FullOpayoCreditCardData {
        val number = cardData[CardDetail.CardNumber].orEmpty().replace(" ", "")
        val expiry = cardData[CardDetail.ExpiryDate].orEmpty()
        return FullOpayoCreditCardData(
            number,
            number.takeLast(4),
            cardType.name,
            cardData[CardDetail.Cvv].orEmpty(),
            cardData[CardDetail.CardName].orEmpty().trim(),
            expiry.replace("/", ""),
            expiry.substringBefore("/"),
            expiry.substringAfter("/"),
            cardData[CardDetail.FirstAddress].orEmpty().trim(),
            cardData[CardDetail.SecondAddress].orEmpty().trim(),
            getCountryCode(),
            if (getCountryCode() == US) cardData[CardDetail.State].orEmpty().uppercase() else "",
            cardData[CardDetail.City].orEmpty().trim(),
            cardData[CardDetail.Postcode].orEmpty().trim()
        )
    }

    /**
     * The card SDK returns its result to a launcher registered with the activity for this one use.
     */
    private fun launchCardSdk(activity: FragmentActivity, travelAccountId: Long?) {
        val intent = TalroNoController.getJudoIntent(activity, travelAccountId)
        // Declared before registering, so the callback can unregister the launcher it belongs to.
        var launcher: ActivityResultLauncher<Intent>? = null
        // A key-based register on the activity's registry is not tied to a lifecycle, so the
        // callback unregisters it after the first result.
        launcher = activity.activityResultRegistry.register("AddCardViewModel", ActivityResultContracts.StartActivityForResult()) {
            launcher?.unregister()
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            // Progress is shown again while the SDK response is checked.
            TalroNoController.checkJudoResponse(it)
        }
        launcher.launch(intent)
    }

    /**
     * Back first leaves a provider page that is showing, which counts as cancelling it.
     */
    fun onBackKeyPressed(visible: Boolean, payPalVisible: Boolean, customVisible: Boolean) {
        // Ignored while the screen is not visible.
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        when {
            payPalVisible || customVisible -> onCancel()
            // While registering, back moves on to the profile image step instead of leaving.
            isRegistering -> ProfileImageFragment.show()
            else -> {
                post(hideKeyboardLiveData)
                PresentationController.popBackStack()
            }
        }
    }

    private fun isPayPalPageShowing() = payPalStatusLink != null

    /**
     * The cover view blocks the form while a provider page loads.
     */
    override fun onLoading() {
        post(coverViewVisibleLiveData, true)
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
    }

    override fun onLoaded() {
        post(coverViewVisibleLiveData, false)
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
    }

    override fun onReturn() {
        hideWebViews()
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        // Read and cleared before dispatching, so a later return without a new approval page is
        // treated as 3-D Secure.
        val statusLink = payPalStatusLink
        payPalStatusLink = null
        when {
            statusLink != null -> PayPalController.checkPayPalCreditCard(statusLink)
            // Any provider other than Custom reports 3-D Secure to Opayo.
            getProvider() == CreditCardProvider.Custom -> CustomPayController.onThreeDSecureFinished(true)
            else -> OpayoController.onThreeDSecureFinished(true)
        }
    }

    override fun onCancel() {
        hideWebViews()
        // Read before the link is cleared; afterwards it would always be false.
        val wasPayPal = isPayPalPageShowing()
        payPalStatusLink = null
        when {
            // A cancelled PayPal approval counts as a failed card.
            wasPayPal -> cardError()
            getProvider() == CreditCardProvider.Custom -> CustomPayController.onThreeDSecureFinished(false)
            else -> OpayoController.onThreeDSecureFinished(false)
        }
    }

    private fun hideWebViews() {
        post(payPalWebViewVisibleLiveData, false)
        post(customWebViewVisibleLiveData, false)
        post(coverViewVisibleLiveData, false)
    }

    /**
     * The form stays, so the card can be tried again.
     */
    private fun cardError() {
        logError("AddCardFailed")
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        EVENT_UI_SHOW_TOAST(R.string.custom_credit_card_failed_to_add, R.string.error_check_and_try_again)
    }

    @Subscribe
    fun handle(event: EVENT_GET_PAYPAL_TOKEN_SUCCESS) {
        // Cleared before registering, so a repeated token event does not send the card twice.
        pendingPayPalCard?.let {
            pendingPayPalCard = null
            PayPalController.registerPayPalCreditCard(it)
        }
    }

    @Subscribe
    fun handle(event: EVENT_GET_PAYPAL_TOKEN_ERROR) {
        // Token errors are ignored when no card is waiting.
        if (pendingPayPalCard == null) return
        pendingPayPalCard = null
        cardError()
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PAYPAL_CARD_APPROVAL_REQUIRED) {
        // Stored so that onReturn can check this card and onCancel can tell this page from 3-D
        // Secure.
        payPalStatusLink = event.statusLink
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        post(payPalWebViewVisibleLiveData, true)
        post(loadPayPalPageLiveData, PayPalPage(event.approveLink.url, SettingsController.payPalReturnUrl, SettingsController.payPalCancelUrl))
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR) {
        cardError()
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_CREDIT_CARD_3DS) {
        // Opayo's page data is taken before Custom's; with neither set, the event does nothing.
        val page = OpayoController.threeDPageData ?: CustomPayController.threeDPageData ?: return
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        post(customWebViewVisibleLiveData, true)
        post(loadCustomPayPageLiveData, CustomPayPage(page.url, page.data))
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_CREDIT_CARD_ERROR) {
        cardError()
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR) {
        cardError()
    }

    /**
     * The card is now the travel account's. From a booking, placing the booking goes on.
     */
    @Subscribe
    fun handle(event: EVENT_UPDATE_PASSENGER_CREDIT_CARD_SUCCESS) {
        // Branch order matters: a booking purpose wins over registering, and registering wins over
        // side-menu origin.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS, true)
        when {
            getPurpose() == Purpose.IsTravelProgramFromBooking -> {
                // Returns to the booking screen, then continues placing the booking with the card
                // now linked.
                PresentationController.popBackStack("BookingFragment")
                BookingController.confirmPickupAndDestination()
            }
            isRegistering -> ProfileImageFragment.show()
            isFromSideMenu() -> PresentationController.popBackStack()
            else -> PresentationController.popBackStack("BookingFragment")
        }
    }

    /**
     * Leaving waits for EVENT_ADDING_PAYMENT_COMPLETE, after the default payment question.
     */
    @Subscribe
    fun handle(event: EVENT_SAVE_CREDIT_CARD_ADDED) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS, true)
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        // Travel accounts can change after the screen has opened.
        postTravelAccounts()
    }

    @Subscribe
    fun handle(event: EVENT_SHOW_DEFAULT_PAYMENT_DIALOG) {
        // flowName can be null, hence the NONE fallback.
        PresentationController.showDefaultPaymentDialog(event.paymentMethodId, event.paymentMethodType, flowName() ?: AnalyticsController.FLOW.NONE)
    }

    /**
     * A new card from a booking is used for that booking.
     */
    @Subscribe
    fun handle(event: EVENT_ADDING_PAYMENT_COMPLETE) {
        // Same routing as the travel-account success, except that from a booking the new card is
        // first selected as the booking's payment method.
        when {
            isRegistering -> ProfileImageFragment.show()
            isFromSideMenu() -> PresentationController.popBackStack()
            else -> {
                BookingController.handlePaymentMethodSelected(WalletController.getPaymentMethod(event.newCardId))
                PresentationController.popBackStack("BookingFragment")
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR) {
        logError(AnalyticsController.ERROR.SET_AS_DEFAULT)
        // Posts false, where onStart posts true, before leaving and showing the error toast.
        post(shouldHideToastLiveData, false)
        // The card itself was added and only setting it as default failed, so the screen still
        // leaves.
        if (isRegistering) ProfileImageFragment.show() else PresentationController.popBackStack()
        EVENT_UI_SHOW_TOAST(R.string.default_payment_error_toast_title, R.string.default_payment_error_toast_message)
    }

    @Subscribe
    fun handle(event: EVENT_COUNTRY_CODES_READY) {
        // Finishes the country setup that postCountry skipped while country codes were loading.
        postCountry()
    }
}
