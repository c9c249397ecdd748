/*
 * Runs the gallery path of the profile photo. The test registers a gallery activity for an image
 * GET_CONTENT intent and opens the bottom sheet from the profile's blank image. After choosing
 * Gallery, it answers the picker with the file URI of a red PNG. It then checks the backend photo,
 * that the profile image container is shown and that the side menu image has a drawable.
 */
package com.ralvirex.premiumapp3.jobs

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.ui.dialogs.CameraBottomSheetDialogFragment
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.Backend
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfilePhotoTest {

    @After
    fun finish() = AppDriver.finish()

    /** J52: a photo picked from the gallery is uploaded to the stand-in and shown on the profile and in the side menu. */
    @Test
    fun galleryPhotoIsUploadedAndShown() {
        ProfileSteps.openProfile()
        val gallery = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.gallery"; name = "com.example.gallery.Pick" }; nonLocalizedLabel = "Gallery" }
        shadowOf(AppDriver.activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery)
        AppDriver.click(R.id.profileInfoImageBlank)
        val sheet = AppDriver.activity.supportFragmentManager.fragments.filterIsInstance<CameraBottomSheetDialogFragment>().single()
        ProfileSteps.tap("Gallery", sheet.requireView())
        // The red fill gives the picture real content, and the temporary file exists before the
        // result points at it.
        val photo = File.createTempFile("photo", ".png").apply { outputStream().use { Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val picker = shadowOf(AppDriver.activity).nextStartedActivityForResult
        // The result's data carries a file URI to the temporary PNG, as a picker names the item
        // the user chose.
        shadowOf(AppDriver.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        AppDriver.settle(4000)
        assertNotNull(Backend.photo("demo@example.com"))
        // isShown is true only when the container and all its ancestors are visible, so this
        // confirms the photo area is really on screen.
        assertTrue(AppDriver.activity.findViewById<android.view.View>(R.id.profileInfoImageContainer).isShown)
        assertNotNull(AppDriver.activity.findViewById<android.widget.ImageView>(R.id.userInfoImage).drawable)
    }
}
