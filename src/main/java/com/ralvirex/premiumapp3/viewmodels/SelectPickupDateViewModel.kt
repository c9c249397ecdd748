/*
 * Lets the user pick a pickup date and time for a booking through date and time picker dialogs,
 * checks the choice and hands it to BookingController. The picker listeners call setDate or
 * setTime, which change or create a Calendar and pass it to setDateTime. setDateTime stores it in
 * pickupDate and posts the formatted date and time strings. onConfirmClicked tests pickupDate
 * against the settings and either shows an error or saves it and navigates. A minute timer,
 * started in onResume and cancelled in onPause, refreshes the shown time while isAsap reports
 * true.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.text.format.DateFormat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_CLEAR_BOOKING
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment
import com.ralvirex.premiumapp3.ui.fragments.SelectPickupDateFragment
import com.ralvirex.premiumapp3.utils.dateFormat
import com.ralvirex.premiumapp3.utils.isAsap
import com.ralvirex.premiumapp3.utils.timeFormat
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

class SelectPickupDateViewModel : BaseViewModel(), AnalyticsScreenReporter {

    override val flowName = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName = { "ScheduleTime" }
    override val className = SelectPickupDateFragment::class.java.simpleName

    /**
     * The picker's seconds argument is ignored, so only hour and minute reach setTime.
     */
    private val timeListener = { _: TimePickerDialog?, hourOfDay: Int, minute: Int, _: Int ->
        setTime(hourOfDay, minute)
    }
    private val dateListener = { _: DatePickerDialog?, year: Int, month: Int, day: Int ->
        setDate(
            year,
            month,
            day
        )
    }
    /**
     * Null means no date has been picked; setDateTime then shows the current time in
     * BookingController.timeZone while this stays null.
     */
    private var pickupDate: Calendar? = null
    /**
     * The task and the timer are kept so onPause can cancel both; onResume creates a new pair each
     * time.
     */
    private var oneMinuteTimer: TimerTask? = null
    private var oneMinuteTimerThread: Timer? = null

    val allowAsapLiveData = MutableLiveData<Boolean>()

    val confirmEnabledLiveData = MutableLiveData<Boolean>()

    val dateLiveData = MutableLiveData<String>()

    val timeLiveData = MutableLiveData<String>()

    val strokeColorLiveData = MutableLiveData<Int>()

    val animateErrorLiveData = MutableLiveData<Unit>()

    /**
     * Saves a null pickup date and pops back to the entry tagged BookingFragment, with none of the
     * confirm checks.
     */
    fun onAsapClicked() {
        logAction("Asap")
        BookingController.setPickupDate(null)
        PresentationController.popBackStack("BookingFragment")
    }

    /**
     * Does nothing when visible is false. Otherwise it hides the keyboard. With no BookingFragment
     * on the stack it clears the booking and returns home; with one, it pops back to it without
     * saving the pick.
     */
    fun onBackClicked(visible: Boolean) {
        if (!visible) {
            return
        }
        logAction(AnalyticsController.ACTION.BACK)
        post(hideKeyboardLiveData)
        if (!PresentationController.hasFragmentByTag("BookingFragment")) {
            EVENT_CLEAR_BOOKING()
            PresentationController.popToHomeFragment()
        } else {
            PresentationController.popBackStack("BookingFragment")
        }
    }

    fun onConfirmClicked() {
        logAction("Set")
        val settingsController = SettingsController
        val maximumPreBookingDays = settingsController.maximumPreBookingDays
        // Now plus maximumPreBookingDays; for example, with 3 days at Monday 10:00 the limit is
        // Thursday 10:00, so a Thursday 11:00 pick sets isMaxDays.
        val maximumPreBookingDate =
            Calendar.getInstance().apply { this@apply.add(Calendar.DATE, maximumPreBookingDays) }

        // Calendar.before returns false for a non-Calendar argument, so a null pickupDate never
        // counts as past the limit.
        val isMaxDays = settingsController.hasMaximumPreBookingDate() &&
                maximumPreBookingDate.before(pickupDate)
        val isPrebooking = isAsap(pickupDate)
        // Branch order matters: the limit checks win over the isAsap checks, and the singular text
        // is used only when the limit is exactly 1 day. Any non-null message stops the confirm.
        val message = when {
            isMaxDays && maximumPreBookingDays == 1 -> {
                getString(R.string.date_time_failed_max_singular_msg)
            }
            isMaxDays -> {
                getString(R.string.date_time_failed_max_msg, maximumPreBookingDays)
            }
            isPrebooking && settingsController.allowAsap() -> {
                getString(R.string.date_time_failed_msg)
            }
            isPrebooking -> {
                getString(R.string.date_time_prebook_msg)
            }
            else -> null
        }
        if (message != null) {
            EVENT_UI_SHOW_TOAST(
                getString(R.string.date_time_failed),
                message,
                R.color.red,
                EVENT_UI_SHOW_TOAST.SHORT
            )
            // The red stroke and the error animation mark the fields; the next setDate or setTime
            // resets the stroke to transparent.
            post(strokeColorLiveData, ContextCompat.getColor(ApplicationInstance.context, R.color.red))
            post(animateErrorLiveData)
            return
        }
        // Reached only when every check passed. Pops back to an existing BookingFragment,
        // otherwise opens a new one.
        BookingController.setPickupDate(pickupDate)
        if (PresentationController.hasFragmentByTag("BookingFragment")) {
            PresentationController.popBackStack("BookingFragment")
        } else {
            BookingFragment.show()
        }
    }

    /**
     * Seeds the screen from the booking's saved pickup date and the ASAP setting before onResume
     * starts the timer.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        post(allowAsapLiveData, SettingsController.allowAsap())
        setDateTime(BookingController.pickupDate)
        EVENT_SET_ACTION_BAR_TITLE()
        EVENT_SHOW_MAP(false)
    }

    fun onDateClicked() {
        logAction("Date")
        // Opens at the current pick or at today. Calendar.MONTH is zero-based, and setDate writes
        // the listener's month straight back into Calendar.MONTH.
        val calendar = pickupDate ?: Calendar.getInstance(BookingController.timeZone)
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val color = ContextCompat.getColor(ApplicationInstance.context, R.color.text_header)
        // The upper bound is now plus maximumPreBookingDays when a limit is set, otherwise one
        // year ahead. The lower bound set below is now, so past dates can't be chosen.
        val maximum = Calendar.getInstance(BookingController.timeZone)
        if (SettingsController.hasMaximumPreBookingDate()) {
            maximum.add(Calendar.DATE, SettingsController.maximumPreBookingDays)
        } else {
            maximum.add(Calendar.YEAR, 1)
        }

        DatePickerDialog.newInstance(
            dateListener,
            year,
            month,
            day
        ).apply {
            minDate = Calendar.getInstance(BookingController.timeZone)
            maxDate = maximum
            accentColor = SettingsController.accentColour
            isThemeDark = SettingsController.isNightMode
            setOkColor(color)
            setCancelColor(color)
        }.show(PresentationController.fragmentManager, "DatePickerDialog")
    }

    /**
     * Stops the minute refresh so no task runs while paused; onResume starts a new Timer.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        oneMinuteTimer?.cancel()
        oneMinuteTimerThread?.cancel()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // first run just after the next full minute, then once a minute
        val nextMinute = 1000 + 60000 - (System.currentTimeMillis() % 60000)
        val timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // Refreshes only when isAsap reports true. Passing null resets pickupDate and
                // redraws the present time, so a pick for which isAsap returns false is kept.
                if (isAsap(pickupDate)) {
                    setDateTime(null)
                }
            }
        }
        timer.schedule(task, nextMinute, 60000)
        oneMinuteTimer = task
        oneMinuteTimerThread = timer
    }

    fun onTimeClicked() {
        logAction("Time")
        // Starts from the current pick or from the present hour and minute, and the dialog follows
        // the device's 24-hour setting. Unlike the date picker it sets no min or max, so time
        // limits are checked only in onConfirmClicked.
        val calendar = pickupDate ?: Calendar.getInstance(BookingController.timeZone)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        val color = ContextCompat.getColor(ApplicationInstance.context, R.color.text_header)
        val is24hours = DateFormat.is24HourFormat(ApplicationInstance.context)

        TimePickerDialog.newInstance(
            timeListener,
            hour,
            minute,
            is24hours
        ).apply {
            accentColor = SettingsController.accentColour
            isThemeDark = SettingsController.isNightMode
            setOkColor(color)
            setCancelColor(color)
        }.show(PresentationController.fragmentManager, "TimePickerDialog")
    }

    /**
     * Re-enables confirm and clears any red error stroke. Changes only year, month and day in
     * place on pickupDate, keeping its time of day; with no pick yet it starts from now in
     * BookingController.timeZone.
     */
    private fun setDate(year: Int, month: Int, day: Int) {
        post(confirmEnabledLiveData, true)
        post(
            strokeColorLiveData,
            ContextCompat.getColor(ApplicationInstance.context, R.color.transparent)
        )
        (pickupDate ?: Calendar.getInstance(BookingController.timeZone)).apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, day)

        }.also {
            setDateTime(it)
        }

    }

    /**
     * The only place that writes pickupDate. The shown strings are always formatted in
     * BookingController.timeZone, and null shows the present moment.
     */
    private fun setDateTime(date: Calendar?) {
        pickupDate = date
        val calendar = date ?: Calendar.getInstance(BookingController.timeZone)
        post(dateLiveData, dateFormat(calendar, BookingController.timeZone))
        post(timeLiveData, timeFormat(calendar, BookingController.timeZone))
    }

    /**
     * Works like setDate but for hour and minute, leaving the date and the seconds field as they
     * are.
     */
    private fun setTime(hourOfDay: Int, minute: Int) {
        post(confirmEnabledLiveData, true)
        post(
            strokeColorLiveData,
            ContextCompat.getColor(ApplicationInstance.context, R.color.transparent)
        )
        (pickupDate ?: Calendar.getInstance(BookingController.timeZone)).let { calendar ->
            calendar.apply {
                set(Calendar.HOUR_OF_DAY, hourOfDay)
                set(Calendar.MINUTE, minute)
            }.also {
                setDateTime(it)
            }
        }
    }

    companion object {
        /**
         * Shows a new SelectPickupDateFragment under the given tag.
         */
        fun show(tag: String) {
            PresentationController.show(
                SelectPickupDateFragment(),
                tag
            )
        }
    }

}
