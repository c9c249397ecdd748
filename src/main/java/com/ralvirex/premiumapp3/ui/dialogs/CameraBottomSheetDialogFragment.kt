/*
 * Builds the sheet in code: a title, then one row for each activity that resolves the
 * camera-capture intent or the image content intent. A camera row stores its explicit intent and
 * asks PermissionsController for camera permission, and the stored intent is launched when the
 * camera permission event arrives on the bus. A gallery row launches at once. Either result
 * returns through pictureLauncher, which decodes the image, scales it and passes it to onPicture.
 * The bus subscription exists only between onStart and onStop.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.app.Activity
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_NEW_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.UiUtility
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.greenrobot.eventbus.Subscribe

/**
 * Bottom sheet listing the apps that can take a photo or pick an image for the profile picture.
 * The picture is scaled down and kept in ImageController; with SAVE_KEY set it is also uploaded,
 * otherwise EVENT_NEW_PROFILE_IMAGE tells the screen it is there to confirm.
 */
class CameraBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Holds the chosen camera intent between the permission request and the bus event. While it is
     * null, a camera event launches nothing.
     */
    private var pendingCameraIntent: Intent? = null

    /**
     * Read from the arguments on every access: the typed getParcelable from API 33 on, the
     * deprecated one before. It is null when there are no arguments or no URI_KEY.
     */
    private val imageUri: Uri?
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(URI_KEY, Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable(URI_KEY)
        }

    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires. A
     * data URI in the result is preferred; when the result has none, the argument URI is used,
     * which is where the camera intent asked for output. The sheet closes on every result,
     * including a cancel.
     */
    private val pictureLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            loadPicture(result.data?.data ?: imageUri)?.let { onPicture(it) }
        }
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = UiUtility.getDPToPixels(16).toInt()
        val sheet = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                setText(R.string.profile_add_image)
                setTextColor(ContextCompat.getColor(context, R.color.text_header))
                textSize = TITLE_TEXT_SIZE
            })
        }
        // If no URI argument was given, EXTRA_OUTPUT carries null.
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        val galleryIntent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        val packageManager = context.packageManager
        // Camera apps are listed first, then gallery apps; an app matching both intents gets two
        // rows. Each row captures its own intent, so onAppChosen knows which kind was picked.
        listOf(cameraIntent, galleryIntent).forEach { intent ->
            packageManager.queryIntentActivities(intent, 0).forEach { info ->
                sheet.addView(LinearLayout(context).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(0, padding / 2, 0, padding / 2)
                    // The icon is a 32 dp square (twice the 16 dp padding).
                    addView(ImageView(context).apply { setImageDrawable(info.loadIcon(packageManager)) }, padding * 2, padding * 2)
                    addView(TextView(context).apply {
                        text = info.loadLabel(packageManager)
                        setTextColor(ContextCompat.getColor(context, R.color.text_header))
                        setPadding(padding, 0, 0, 0)
                    })
                    setOnClickListener { onAppChosen(intent, info) }
                })
            }
        }
        return sheet
    }

    override fun onStart() {
        super.onStart()
        // The checks keep the subscriber from being registered twice or unregistered when it is
        // not registered.
        if (!Bus.isRegisteredSubscriber(this)) Bus.registerSubscriber(this)
    }

    override fun onStop() {
        super.onStop()
        if (Bus.isRegisteredSubscriber(this)) Bus.unregisterSubscriber(this)
    }

    /**
     * The camera needs its permission first; the photo is taken once it is granted.
     */
    private fun onAppChosen(intent: Intent, info: ResolveInfo) {
        // Copies the generic intent and targets the picked activity, so the system opens it
        // directly; the row's own intent stays unchanged.
        val chosen = Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name)
        if (intent.action == MediaStore.ACTION_IMAGE_CAPTURE) {
            pendingCameraIntent = chosen
            PermissionsController.checkModulePermission(PermissionsController.Modules.Camera, true)
        } else {
            launch(chosen)
        }
    }

    private fun launch(intent: Intent) {
        try {
            // A launch failure is recorded instead of thrown. No result then arrives, so the sheet
            // stays open.
            pictureLauncher.launch(intent)
        } catch (e: Exception) {
            CrashlyticsController.recordException(e)
        }
    }

    private fun loadPicture(uri: Uri?): Bitmap? = try {
        // Returns null for a null URI, a null stream or data that BitmapFactory cannot decode; an
        // exception from opening the stream is recorded and also gives null.
        uri?.let { requireContext().contentResolver.openInputStream(it)?.use { stream -> BitmapFactory.decodeStream(stream) } }
    } catch (e: Exception) {
        CrashlyticsController.recordException(e)
        null
    }

    private fun onPicture(picture: Bitmap) {
        // Only scales down: 2000×1500 gives a scale of 0.256 and a 512×384 thumbnail, while
        // 300×200 keeps a scale of 1.
        val scale = minOf(1f, MAX_PICTURE_SIZE.toFloat() / maxOf(picture.width, picture.height))
        val thumb = Bitmap.createScaledBitmap(picture, (picture.width * scale).toInt(), (picture.height * scale).toInt(), true)
        ImageController.addProfileBitmap(thumb)
        // If SAVE_KEY is missing, getBoolean returns false, so the picture is only announced with
        // the event.
        if (arguments?.getBoolean(SAVE_KEY) == true) {
            ProfileController.sendPassengerImageData(thumb)
        } else {
            EVENT_NEW_PROFILE_IMAGE()
        }
    }

    @Subscribe
    fun handle(event: EVENT_PERMISSION_ACTION_REQUEST) {
        // Events for other modules are ignored. The pending intent is cleared after launch, so a
        // repeated event does not open the camera again.
        if (event.moduleId == PermissionsController.Modules.Camera) {
            pendingCameraIntent?.let { launch(it) }
            pendingCameraIntent = null
        }
    }

    companion object {
        private const val URI_KEY = "URI_KEY"
        private const val SAVE_KEY = "SAVE_KEY"
        private const val MAX_PICTURE_SIZE = 512
        private const val TITLE_TEXT_SIZE = 18f

        /**
         * Picks the first intent whose resolved activities include one with the same activity name
         * as info, then runs the normal choice path; `first` throws NoSuchElementException when
         * none matches.
         */
        @JvmStatic fun onResolveInfoClick(intents: List<Intent>, info: ResolveInfo, fragment: CameraBottomSheetDialogFragment, view: View) =
            fragment.onAppChosen(intents.first { fragment.requireContext().packageManager.queryIntentActivities(it, 0).any { r -> r.activityInfo.name == info.activityInfo.name } }, info)
    }
}
