/*
 * Checks Google Play for an immediate in-app update and starts or resumes the update flow on the
 * current activity. checkForUpdate() runs asynchronously and, for a fresh update, only stores the
 * AppUpdateInfo, so startAppUpdate() works only after its success listener has run. An update that
 * is already in progress is resumed at once. The request code passed at start decides whether
 * onActivityResult opens the store listing on failure.
 */
package com.ralvirex.premiumapp3.services

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

object AppUpdateController {
    private const val FORCE_UPDATE_REQUEST_CODE = 543
    private const val UPDATE_REQUEST_CODE = 542

    internal var appUpdateInfo: AppUpdateInfo? = null

    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(PresentationController.activity)

    /**
     * Returns false when no update info is stored or the call throws, and otherwise returns the
     * result of startUpdateFlowForResult.
     */
    fun startAppUpdate(requestCode: Int = FORCE_UPDATE_REQUEST_CODE): Boolean {
        appUpdateInfo?.let { info ->
            try {
                return appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, PresentationController.activity, requestCode)
            } catch (e: Exception) {
            }
        }
        return false
    }

    fun checkForUpdate() {
        appUpdateManager.appUpdateInfo
                .addOnSuccessListener { info ->
                    if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        appUpdateInfo = info
                    } else if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        // Resume an update that was already started
                        appUpdateInfo = info
                        startAppUpdate(UPDATE_REQUEST_CODE)
                    }
                }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int) {
        // Only the forced request code is handled, so a failed resume started with
        // UPDATE_REQUEST_CODE does not open the store listing.
        if (requestCode == FORCE_UPDATE_REQUEST_CODE && resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
            PresentationController.showStoreListing()
        }
    }
}
