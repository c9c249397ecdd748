package com.ralvirex.premiumapp3.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.provider.MediaStore
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.ui.dialogs.CameraBottomSheetDialogFragment
import com.ralvirex.premiumapp3.utils.UiUtility
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.Backend
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfilePhotoCameraTest {

    @After
    fun finish() = AppDriver.finish()

    /** J52: from the side menu's avatar, a photo taken with the camera (permission granted) is uploaded and shown. */
    @Test
    fun cameraPhotoIsUploadedAndShown() {
        ProfileSteps.openProfile()
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "com.example.camera.Shoot" }; nonLocalizedLabel = "Camera" }
        shadowOf(AppDriver.activity.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
        shadowOf(AppDriver.activity.application).grantPermissions(Manifest.permission.CAMERA)
        AppDriver.click(R.id.userInfoImageBlank)
        val sheet = AppDriver.activity.supportFragmentManager.fragments.filterIsInstance<CameraBottomSheetDialogFragment>().single()
        ProfileSteps.tap("Camera", sheet.requireView())
        File(UiUtility.imageURI().path!!).outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(AppDriver.activity).receiveResult(shadowOf(AppDriver.activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        AppDriver.settle(4000)
        assertNotNull(Backend.photo("demo@example.com"))
        assertNotNull(AppDriver.activity.findViewById<android.widget.ImageView>(R.id.userInfoImage).drawable)
    }
}
