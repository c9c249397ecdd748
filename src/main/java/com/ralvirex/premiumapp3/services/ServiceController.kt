/*
 * Tracks startup flags, turns them into one UI state and holds back work until the controller is
 * marked running. Work passed to postWhenRunning is queued while stopped, then replayed on the
 * main looper by startRunning; once running, it runs at once on the main thread or is posted
 * there. The log-out and initialise handlers reset flags and call sendUIStateRequest, which checks
 * the flags in priority order and stores the result in state. The flags are public vars that other
 * code sets, so sendUIStateRequest must be called again after they change for state to follow.
 */
package com.ralvirex.premiumapp3.services

import android.os.Handler
import android.os.Looper
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE
import com.ralvirex.premiumapp3.utils.Bus
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.greenrobot.eventbus.Subscribe

object ServiceController {

    init {
        Bus.registerSubscriber(this)
    }

    var isLoginAttempted = false
    var isPreferencesLoaded = false
    var isUpdateRequired = false
    var isAppDisabled = false
    var isRegistering = false
    var isBookingListAttempted = false
    var isTimedOut = false

    private var running = false
    private var created = false
    /**
     * Functions queued by postWhenRunning while not running; startRunning drains them and the
     * log-out handler drops them.
     */
    private val functionList = ArrayList<() -> Unit>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Cached Google Play Services result code; null until the first check and never refreshed
     * after that.
     */
    private var playAvailable: Int? = null

    var state = UIState.STARTING

    val isCreated: Boolean
        get() = created

    fun create() {
        created = true
    }

    val isRunning: Boolean
        get() = running

    fun startRunning() {
        running = true
        val iterator = functionList.iterator()
        while (iterator.hasNext()) {
            val function = iterator.next()
            // Each queued function goes back through postWhenRunning on the main thread, so if
            // stopRunning is called before the post executes, the function is queued again instead
            // of run.
            handler.post { postWhenRunning(function) }
        }
        functionList.clear()
    }

    fun stopRunning() {
        running = false
    }

    fun postWhenRunning(function: () -> Unit) {
        if (!running) {
            functionList.add(function)
            return
        }
        // Runs inline only on the main looper's thread; calls from other threads are posted and
        // checked again there, so deferred functions always execute on the main thread.
        if (handler.looper.thread == Thread.currentThread()) {
            function()
            return
        }
        handler.post { postWhenRunning(function) }
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        isBookingListAttempted = false
        // Pending deferred work is discarded on log-out so it does not run for the next session.
        functionList.clear()
        sendUIStateRequest()
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        isLoginAttempted = false
        state = UIState.STARTING
        isAppDisabled = false
        isPreferencesLoaded = false
        isUpdateRequired = false
        isRegistering = false
        isBookingListAttempted = false
        isTimedOut = false
        sendUIStateRequest()
    }

    fun sendUIStateRequest() {
        // The first matching branch wins, so app-disabled and update-required override everything
        // else. Until preferences, login and, when logged in, the booking list have been
        // attempted, the result is STARTING, or BAD_NETWORK once isTimedOut is set.
        val state: UIState = when {
            isAppDisabled -> {
                UIState.APP_NOT_ENABLED
            }
            isUpdateRequired -> {
                UIState.UPDATE_REQUIRED
            }
            !isPreferencesLoaded -> {
                if (isTimedOut) UIState.BAD_NETWORK else UIState.STARTING
            }
            !isLoginAttempted -> {
                if (isTimedOut) UIState.BAD_NETWORK else UIState.STARTING
            }
            ProfileController.isLoggedIn && !isBookingListAttempted -> {
                if (isTimedOut) UIState.BAD_NETWORK else UIState.STARTING
            }
            !ProfileController.isLoggedIn -> {
                UIState.REGISTRATION_OR_LOGIN
            }
            isRegistering -> {
                UIState.REGISTRATION_OR_LOGIN
            }
            !checkGooglePlayAvailability() -> {
                UIState.UPDATE_GOOGLE
            }
            ProfileController.isLoggedIn && ProfileController.profile.isTermsOutOfDate() -> {
                UIState.TERMS_UPDATE
            }
            // Go back through STARTING first, then re-evaluate shortly after to reach READY
            this.state != UIState.STARTING && this.state != UIState.READY -> {
                // this.state is the previously stored state, not the local val. Example: from
                // TERMS_UPDATE with every check passing, this call stores STARTING, and the rerun
                // 100 ms later sees STARTING and reaches READY.
                Handler(Looper.getMainLooper()).postDelayed(
                    { sendUIStateRequest() },
                    100
                )
                UIState.STARTING
            }
            else -> {
                UIState.READY
            }
        }
        this.state = state
        EVENT_UI_STATE_RESPONSE()
    }

    private fun checkGooglePlayAvailability(): Boolean {
        // The availability check runs once per process, so a later change to Play Services is not
        // seen by this object.
        if (playAvailable == null) {
            playAvailable = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(ApplicationInstance.context)
        }
        return playAvailable == ConnectionResult.SUCCESS
    }

    enum class UIState {
        STARTING, BAD_NETWORK, UPDATE_REQUIRED, UPDATE_GOOGLE, REGISTRATION_OR_LOGIN, READY, APP_NOT_ENABLED, TERMS_UPDATE;

        /**
         * BAD_NETWORK counts as starting because both come from the branches where startup
         * attempts are incomplete.
         */
        val isStarting: Boolean
            get() = this === STARTING || this === BAD_NETWORK

        fun showFab(): Boolean = this === REGISTRATION_OR_LOGIN || this === READY
    }

    @JvmStatic fun runWhenStarted(function: () -> Unit) = postWhenRunning(function)
    @JvmStatic fun runWhenRunning(function: () -> Unit) = postWhenRunning(function)
}
