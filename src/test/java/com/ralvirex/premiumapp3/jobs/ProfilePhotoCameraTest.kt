/*
 * Runs the camera path of the profile photo. The test registers a camera activity so the capture
 * intent resolves, grants the camera permission and picks Camera from the bottom sheet opened by
 * the side menu's avatar. It then writes an image through the output URI the app put in the intent
 * and answers with success. Last, it checks that the backend holds a photo for the account and
 * that the side menu image has a drawable. NATIVE graphics mode makes Bitmap creation and PNG
 * compression run real graphics code.
 */
package com.ralvirex.premiumapp3.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.ui.dialogs.CameraBottomSheetDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfilePhotoCameraTest {

    @After
    fun finish() = AppDriver.finish()

    /** J52: from the side menu's avatar, a photo taken with the camera (permission granted) is uploaded and shown. */
    @Test
    fun cameraPhotoIsUploadedAndShown() {
        ProfileSteps.openProfile()
        // The package and class names only need to resolve in the shadow package manager, which
        // gives ACTION_IMAGE_CAPTURE an activity to launch.
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "com.example.camera.Shoot" }; nonLocalizedLabel = "Camera" }
        shadowOf(AppDriver.activity.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
        // The permission is granted before the click, so the test does not depend on a permission
        // prompt.
        shadowOf(AppDriver.activity.application).grantPermissions(Manifest.permission.CAMERA)
        AppDriver.click(R.id.userInfoImageBlank)
        // single() fails the test if the sheet was not shown or was shown more than once.
        val sheet = AppDriver.activity.supportFragmentManager.fragments.filterIsInstance<CameraBottomSheetDialogFragment>().single()
        // The sheet's views live in its own window, so tap searches from the sheet's root view and
        // not from the activity's decor view.
        ProfileSteps.tap("Camera", sheet.requireView())
        // The camera gets a content URI from the app's FileProvider (Android refuses a file:// one) and writes through it.
        val shoot = shadowOf(AppDriver.activity).nextStartedActivityForResult.intent
        val output = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        assertEquals("content://com.ralvirex.premiumapp3.fileprovider", "${output.scheme}://${output.authority}")
        // An 800×600 PNG is written through the content resolver into the URI the app handed out,
        // as a camera app would write its picture.
        AppDriver.activity.contentResolver.openOutputStream(output)!!.use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(AppDriver.activity).receiveResult(shoot, Activity.RESULT_OK, null)
        // The longer settle gives the upload and the image loading time to finish before the
        // checks.
        AppDriver.settle(4000)
        assertNotNull(Backend.photo("demo@example.com"))
        assertNotNull(AppDriver.activity.findViewById<android.widget.ImageView>(R.id.userInfoImage).drawable)
    }
}
