package com.ralvirex.premiumapp3.services

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST

/**
 * Asks for the runtime permissions each part of the app needs. A granted request is posted as
 * EVENT_PERMISSION_ACTION_REQUEST with its module, so the asking part can carry on.
 */
object PermissionsController {

    enum class Modules(val requestCode: Int, vararg val permissions: String) {
        Location(101, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
        MakeCall(102, Manifest.permission.CALL_PHONE),
        Camera(103, Manifest.permission.CAMERA)
    }

    private var activity: Activity? = null

    /**
     * Modules already asked for in this run; they are asked again only on a user's request.
     */
    private val askedModules = HashSet<Modules>()

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    fun onDestroy() {
        activity = null
    }

    fun hasModulePermission(module: Modules): Boolean {
        return module.permissions.any {
            ContextCompat.checkSelfPermission(ApplicationInstance.context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * With permission already granted the module goes ahead at once. Otherwise the system asks,
     * unless it was asked before and this is not the user's own request.
     */
    fun checkModulePermission(module: Modules, isUserRequest: Boolean) {
        if (hasModulePermission(module)) {
            EVENT_PERMISSION_ACTION_REQUEST(module)
            return
        }
        if (!isUserRequest && askedModules.contains(module)) {
            return
        }
        activity?.let {
            askedModules.add(module)
            ActivityCompat.requestPermissions(it, arrayOf(*module.permissions), module.requestCode)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        val module = Modules.values().firstOrNull { it.requestCode == requestCode } ?: return
        if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
            EVENT_PERMISSION_ACTION_REQUEST(module)
        }
    }
}
