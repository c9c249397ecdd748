/*
 * Backs the vehicle details screen through LiveData fields. On start it resolves the selected
 * vehicle from SettingsController, then posts quote, pickup ETA text, the vehicle bitmap and, for
 * travel accounts only, cap specification data. Later EventBus events (booking updates, bitmap
 * loads, cap specification success or error) refresh the same LiveData. The lateinit vehicle is
 * assigned in onStart and read by setUpInitialData and most event handlers, so those need onStart
 * to have run first.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE
import com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_BITMAP_LOADED
import com.ralvirex.premiumapp3.feeddata.CapVehicleSpecificationsResult.CapVehicleSpecifications
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingController.QuoteState
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.VehicleController
import com.ralvirex.premiumapp3.services.data.VehicleSpecification
import com.ralvirex.premiumapp3.ui.fragments.VehicleDetailsFragment
import com.ralvirex.premiumapp3.utils.bookingDateFormat
import com.ralvirex.premiumapp3.utils.bookingTimeFormat
import com.ralvirex.premiumapp3.utils.isToday
import org.greenrobot.eventbus.Subscribe
import java.util.Calendar

class VehicleDetailViewModel : BaseViewModel(), LifecycleObserver, AnalyticsScreenReporter {

  //<editor-fold desc="Nested">

  class PickUpEta(
    val destinationValue: String?,
    val pickupDateValue: String?,
    val pickupValue: String,
    val hasPickUpEta: Boolean
  )

  //</editor-fold>

  companion object {

    /**
     * With a shared view, its transition name is passed on so the fragment can open with a
     * shared-element transition; without one the fragment opens plainly with an empty Bundle.
     */
    fun show(
      sharedView: View?,
      tag: String
    ) {

      if (sharedView != null) {

        val viewTransitionName = ViewCompat.getTransitionName(sharedView)

        PresentationController.show(
          fragment = VehicleDetailsFragment(), fragmentTag = tag, args = Bundle(),
          transitionName = viewTransitionName,
          sharedView = sharedView
        )

      } else {

        PresentationController.show(
          fragment = VehicleDetailsFragment(), fragmentTag = tag, args = Bundle()
        )
      }
    }
  }

  //<editor-fold desc="Properties">

  val onVehicleSetLiveData = MutableLiveData<VehicleSpecification>()
  /**
   * Posted only for travel accounts; the second value is null when no cached cap specification
   * matches the selected vehicle.
   */
  val initialVehicleSpecificationSetLiveData =
    MutableLiveData<Pair<VehicleSpecification, CapVehicleSpecifications?>>()
  /**
   * First is whether an ETA exists; second is the formatted pickup message, empty when there is no
   * ETA.
   */
  val pickUpEtaSetLiveData = MutableLiveData<Pair<Boolean, String>>()
  val vehicleInfoUpdatedLiveData = MutableLiveData<String?>()
  val onVehicleBitmapLoadedLiveData = MutableLiveData<Bitmap?>()
  /**
   * Cap specification matching the selected vehicle, null on error or when none matches, paired
   * with the vehicle name.
   */
  val vehicleSpecificationLiveData =
    MutableLiveData<Pair<CapVehicleSpecifications?, String?>>()

  val quoteAmountHideQuoteLiveData = MutableLiveData<Unit>()
  val quoteAmountQuoteKnownLiveData = MutableLiveData<Pair<String, String>>()
  /**
   * Carries CALCULATING while a quote is being worked out and null for every other state that is
   * not GOOD.
   */
  val quoteAmountQuoteLoadingLiveData = MutableLiveData<QuoteState?>()
  val vendorIdLiveData = MutableLiveData<String>()
  /**
   * Assigned in onStart; reading it before then throws.
   */
  private lateinit var vehicle: VehicleSpecification

  //</editor-fold>

  //<editor-fold desc="Logic">

  @Subscribe
  fun handle(event: EVENT_BOOKING_UPDATE?) {

    updateBooking()
  }

  private fun updateBooking() {

    val quoteCurrency = BookingController.quoteCurrency
    val quoteState = BookingController.quoteState
    val isFixedPrice = BookingController.isFixedPrice

    // The vendor id is reset to an empty string on every booking update.
    post(vendorIdLiveData, "")
    post(
      vehicleInfoUpdatedLiveData, if (isFixedPrice) {

        SettingsController.fixedPriceInfo
      } else {

        SettingsController.estimatedPriceInfo
      }
    )

    val paymentMethod = BookingController.getPaymentMethod().paymentMethod

    // When the payment method hides quotes, only the hide signal is posted; otherwise a GOOD state
    // shows the known quote and any other state goes to the loading LiveData.
    if (!SettingsController.showBookingQuote(paymentMethod)) {

      post(quoteAmountHideQuoteLiveData)
    } else {

      if (quoteState == QuoteState.GOOD) {

        // displayPrice is asserted non-null whenever the state is GOOD; a null there throws.
        post(
          quoteAmountQuoteKnownLiveData,
          SettingsController.getQuotes(isFixedPrice, quoteCurrency, BookingController.displayPrice!!)
        )

      } else {

        post(
          quoteAmountQuoteLoadingLiveData,
          if (quoteState == QuoteState.CALCULATING) {

            quoteState
          } else {

            null
          }
        )
      }
    }

    // Runs last, so the ETA text is refreshed on every booking update as well as on start.
    setPickUpEta()
  }

  private fun setPickUpEta() {

    val displayETA = BookingController.displayETA
    val duration = BookingController.getSelectedJourneyDuration()
    val pickupDate = BookingController.pickupDate
    val timeZone = BookingController.timeZone

    var dateToday: String? = null
    var pickup = ""
    var destination: String? = null

    if (displayETA != null) {

      // Without a scheduled pickupDate the ETA is now plus displayETA minutes, e.g. 7 at 10:00
      // gives 10:07; a scheduled date is cloned so the later add() does not change
      // BookingController's own calendar.
      val eta = if (pickupDate == null) {

        Calendar.getInstance().apply {

          add(Calendar.MINUTE, displayETA.toInt())
        }
      } else {

        pickupDate.clone() as Calendar
      }

      // The date part is filled only when the pickup is not today, which later selects the string
      // variant with a date.
      if (!eta.isToday()) {

        dateToday = bookingDateFormat(calendar = eta, timeZone = timeZone)
      }

      pickup = bookingTimeFormat(eta, timeZone)

      // A null or negative duration leaves destination null, so no arrival time is shown. For an
      // immediate pickup arrival is now plus displayETA plus duration, e.g. 7 + 25 gives 32
      // minutes from now.
      if (duration != null && duration > -1) {

        destination = (if (pickupDate == null) {

          Calendar.getInstance().apply {

            add(Calendar.MINUTE, (displayETA + duration).toInt())
          }
        } else {

          pickupDate.clone() as Calendar
        }.apply {

          // Duration is added here only for a scheduled pickup, because the immediate case already
          // included it above.
          if (pickupDate != null) {

            add(Calendar.MINUTE, duration.toInt())
          }
        }.let {

          bookingTimeFormat(calendar = it, timeZone = timeZone)
        })
      }
    }

    val results = PickUpEta(
      destinationValue = destination,
      pickupDateValue = dateToday,
      pickupValue = pickup,
      hasPickUpEta = displayETA != null
    )

    var hasPickUpEta = false

    val message = if (results.hasPickUpEta) {

      hasPickUpEta = true

      // Four variants: arrival with date, arrival only, pickup with date, pickup time only.
      if (results.destinationValue != null) {

        if (results.pickupDateValue != null) {

          ApplicationInstance.context.getString(
            R.string.pick_up_and_arrive_by_colon_date,
            results.pickupDateValue,
            results.pickupValue,
            results.destinationValue
          )
        } else {

          ApplicationInstance.context
            .getString(R.string.pick_up_and_arrive_by_colon, results.pickupValue, results.destinationValue)
        }
      } else {

        if (results.pickupDateValue != null) {

          ApplicationInstance.context
            .getString(R.string.pick_up_in_colon_date, results.pickupDateValue, results.pickupValue)
        } else {

          ApplicationInstance.context.getString(R.string.pick_up_in_colon, results.pickupValue)
        }
      }
    } else {

      ""
    }

    post(pickUpEtaSetLiveData, Pair(hasPickUpEta, message))
  }

  private fun setUpInitialData() {

    val index = vehicle.position

    val bitmap: Bitmap? = ImageController.getVehicleBitmap(index)

    // A cached bitmap is posted at once; otherwise null is posted to clear the view and a download
    // starts, whose result arrives through the EVENT_VEHICLE_BITMAP_LOADED handler.
    if (bitmap != null) {

      post(onVehicleBitmapLoadedLiveData, bitmap)
    } else {

      post(onVehicleBitmapLoadedLiveData, null)
      ImageController.downloadVehicleImage(index)
    }

    post(onVehicleSetLiveData, vehicle)

    if (BookingController.isTravelAccount()) {

      val capVehicleSpecification =
        VehicleController.getCapSpecificationFromId(accountId = BookingController.paymentMethodId, specificationId = BookingController.getVehicleSpecification())

      // The full cap specification list is requested only when a cached match exists; its outcome
      // arrives through the success or error event handlers.
      if (capVehicleSpecification != null) {

        VehicleController.getCapVehicleSpecifications(BookingController.paymentMethodId)
      }

      post(initialVehicleSpecificationSetLiveData, Pair(vehicle, capVehicleSpecification))
    }
  }

  //</editor-fold>

  //<editor-fold desc="Action Handlers">

  fun getTransitionName(): String {

    // Built from the selected vehicle's position; the specification is asserted non-null, so a
    // missing one throws.
    return "car_transition_" + SettingsController.getVehicleSpecification(BookingController.getVehicleSpecification())!!.position
  }

  fun onBackClicked(visible: Boolean) {

    // Back is ignored unless the screen is visible; otherwise the action is logged before the
    // fragment is popped.
    if (visible) {

      logAction(AnalyticsController.ACTION.BACK)

      PresentationController.popBackStack()
    }
  }

  //</editor-fold>

  //<editor-fold desc="Life Cycle">

  override fun onStart(owner: LifecycleOwner) {

    super.onStart(owner)

    EVENT_SET_ACTION_BAR_TITLE(
      navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE
    )

    // Must come before updateBooking and setUpInitialData, since setUpInitialData reads vehicle.
    vehicle = SettingsController.getVehicleSpecification(BookingController.getVehicleSpecification())!!

    updateBooking()

    setUpInitialData()
  }

  //</editor-fold>

  //<editor-fold desc="Events">

  @Subscribe
  fun handle(event: EVENT_VEHICLE_BITMAP_LOADED) {

    val index = event.index

    // Bitmap events for other vehicle positions are ignored.
    if (vehicle.position == index && ImageController.getVehicleBitmap(index) != null) {

      post(onVehicleBitmapLoadedLiveData, ImageController.getVehicleBitmap(index))
    }
  }

  @Subscribe
  fun handle(event: EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS) {

    // Takes the first specification whose id matches the current selection; null if none does.
    val result = event.vehicleSpecifications.find { it.specificationId == BookingController.getVehicleSpecification() }

    post(vehicleSpecificationLiveData, Pair(result, vehicle.name))
  }

  @Subscribe
  fun handle(event: EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR) {

    post(vehicleSpecificationLiveData, Pair(null, vehicle.name))
  }

  //</editor-fold>

  //<editor-fold desc="Analytics">

  override val flowName = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
  /**
   * Screen labels reported to analytics for this screen.
   */
  override val screenName = { "Vehicle Details" }
  override val className = "VehicleDetailsFragment"

  //</editor-fold>
}
