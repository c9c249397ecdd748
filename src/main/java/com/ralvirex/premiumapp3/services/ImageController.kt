/*
 * A process-wide singleton that builds, downloads and caches the app's bitmaps. Picasso downloads
 * finish in Target subclasses that are kept in targetList until a callback fires; on success each
 * one stores its bitmap in a field or SparseArray and posts a bus event so screens can redraw. The
 * startup logo and the vehicle marker icons are decoded on IO coroutines, and their getters block
 * until the matching Deferred completes, so createStartupLogoBitmap and decodeVehicleMarkerIconZip
 * must run before those getters. The EVENT_LOG_OUT and EVENT_INITIALISE handlers clear some of the
 * caches.
 */
package com.ralvirex.premiumapp3.services

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.Base64
import android.util.SparseArray
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_DRAWER_BACKGROUND_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_BITMAP_LOADED
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.CircleTransformGrey
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.forEach
import com.squareup.picasso.Picasso
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Objects
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.Subscribe

object ImageController {

    private var startupLogoBitmap: Bitmap? = null

    /**
     * Keyed by the index into SettingsController.vehicleImages that downloadVehicleImage was
     * given.
     */
    private val vehicleBitmapMap = SparseArray<Bitmap>()

    /**
     * Keyed by Objects.hash(bookingId, callSign), so bitmaps decoded from Base64 in
     * getDriverBitmap and bitmaps downloaded through addDriverBitmap fill the same slots.
     */
    private val driverBitmapMap = SparseArray<Bitmap>()

    /**
     * Keyed by the digits taken from each zip entry name in decodeVehicleMarkerIconZip.
     */
    private val vehicleMarkerBitmapMap = SparseArray<Bitmap>()

    /**
     * Reading either of these before its create or decode method has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var jobStartupLogo: Deferred<Unit>
    private lateinit var jobVehicleMarker: Deferred<Unit>

    var profileBitmap: Bitmap? = null
        private set
    var drawerBackgroundBitmap: Bitmap? = null
        private set

    // Keep strong references to targets so Picasso's weak references don't let them be collected
    // before the load completes. Each target is removed from the list onBitmapFailed or onBitmapLoaded.

    private val targetList = ArrayList<Target>()
    enum class RewardGraphic { GIFT, STARS, LINE }


    /**
     * Both callbacks remove the target from targetList, so a subclass that overrides them must
     * call super or its target stays referenced.
     */
    abstract class Target : com.squareup.picasso.Target {

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            removeTarget(this)
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

        }

        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {

            removeTarget(this)
        }
    }
    /**
     * A failed driver download uses only the base behaviour, so it is not retried and posts no
     * event.
     */
    class DriverImageTarget(private val bookingId: Int, private val callSign: String) : Target() {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {

            super.onBitmapLoaded(bitmap, from)

            // The bitmap is stored before the event is posted, so subscribers that look it up get
            // a cache hit.
            addDriverBitmap(bookingId, callSign, bitmap)

            EVENT_DRIVER_BITMAP_LOADED(bookingId)
        }
    }

    /**
     * The event is posted on failure as well as on success, so listeners stop waiting in both
     * cases; a failure leaves profileBitmap unchanged.
     */
    class ProfileImageTarget : Target() {

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {

            super.onBitmapFailed(e, errorDrawable)

            EVENT_PROFILE_BITMAP_LOADED()

            if (e != null) {
                CrashlyticsController.recordException(e)
            }
        }

        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {

            super.onBitmapLoaded(bitmap, from)

            addProfileBitmap(bitmap)
            EVENT_PROFILE_BITMAP_LOADED()
        }
    }

    class DrawerBackgroundTarget : Target() {

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {

            super.onBitmapFailed(e, errorDrawable)

            EVENT_DRAWER_BACKGROUND_BITMAP_LOADED()
        }

        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {

            super.onBitmapLoaded(bitmap, from)

            addDrawerBackgroundBitmap(bitmap)
            EVENT_DRAWER_BACKGROUND_BITMAP_LOADED()
        }
    }

    /**
     * On failure the download is retried every 15 seconds, each time with a new target, until it
     * succeeds.
     */
    class VehicleImageTarget(private val index: Int) : Target() {

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {

            super.onBitmapFailed(e, errorDrawable)

            // Retry the download after 15 seconds
            Timer.schedule(15000){

                // If the index is no longer in vehicleImages, downloadVehicleImage does nothing
                // and the retries stop.
                downloadVehicleImage(index)
            }
        }

        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {

            super.onBitmapLoaded(bitmap, from)

            addVehicleBitmap(bitmap, index)
            EVENT_VEHICLE_BITMAP_LOADED(index)
        }
    }

    /**
     * The object is registered with the bus on first access, so its handlers receive events only
     * after something has touched ImageController.
     */
    init {
        Bus.registerSubscriber(this)
    }

    /**
     * The original is drawn first, and the gradient is then painted with SRC_IN, so it replaces
     * colour only where the original has pixels and keeps the original's alpha. With a null
     * positions array the colour stops are spaced evenly: for STARS on a 90-pixel-wide image, the
     * stops fall at 0, 30, 60 and 90 and alternate between colours 3 and 2. GIFT starts at (0,
     * height), which gives a diagonal from bottom-left to top-right; the other graphics run
     * horizontally.
     */
    fun addRewardsGradient(originalBitmap: Bitmap, graphic: RewardGraphic): Bitmap? {
        val width = originalBitmap.width
        val height = originalBitmap.height
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        var colors: IntArray
        var y = 0F
        when (graphic) {
            RewardGraphic.STARS -> {
                colors = intArrayOf(SettingsController.loyaltyColour3, SettingsController.loyaltyColour2, SettingsController.loyaltyColour3, SettingsController.loyaltyColour2)
            }
            RewardGraphic.GIFT -> {
                colors = intArrayOf(SettingsController.loyaltyColour3, SettingsController.loyaltyColour2, SettingsController.loyaltyColour1)
                y = height.toFloat()
            }
            else -> {
                colors = intArrayOf(SettingsController.loyaltyColour3, SettingsController.loyaltyColour2, SettingsController.loyaltyColour1)
            }
        }
        canvas.drawBitmap(originalBitmap, 0F, 0F, null)
        val paint = Paint()
        // CLAMP makes pixels beyond the gradient's end points repeat the end colours.
        paint.shader = LinearGradient(0f, y, width.toFloat(), 0F, colors, null, Shader.TileMode.CLAMP)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), paint)
        return result
    }

    /**
     * Logging out drops the user's profile and driver images but keeps the vehicle and drawer
     * images.
     */
    @Subscribe
    fun handle(event: EVENT_LOG_OUT){
        profileBitmap = null
        driverBitmapMap.clear()
    }

    /**
     * If the setting is null or empty, nothing is loaded and no event is posted.
     */
    fun downloadDrawerBackgroundBitmap() {

        val imageUri = SettingsController.drawerBackgroundImage

        if (!imageUri.isNullOrEmpty()) {

            val target = DrawerBackgroundTarget()
            targetList.add(target)

            Picasso.get().load(imageUri).into(target)
        }
    }

    fun addProfileBitmap(bitmap: Bitmap?) {

        profileBitmap = bitmap
    }

    /**
     * The key string comes from a digit run, so toInt fails only on numbers too large for an Int.
     */
    private fun addVehicleMarkerBitmap(bitmap: Bitmap, index: String) {
        vehicleMarkerBitmapMap.put(index.toInt(), bitmap)
    }

    fun getVehicleBitmap(index: Int): Bitmap? {

        return vehicleBitmapMap[index]
    }

    /**
     * This blocks the calling thread until the marker zip has been decoded. If decoding threw,
     * await rethrows that exception here.
     */
    fun getVehicleMarkerIconBitmap(index: Int): Bitmap? {

        runBlocking {
            jobVehicleMarker.await()
        }

        return vehicleMarkerBitmapMap[index]
    }

    /**
     * An index outside the list gives null from getOrNull, so nothing is downloaded. Because the
     * signature is part of the stable key, a new signature makes a new cache entry. centerInside
     * scales the image to fit within 512x512 and keeps its aspect ratio.
     */
    fun downloadVehicleImage(index: Int) {

        val vehicleImage = SettingsController.vehicleImages.getOrNull(index)

        if (vehicleImage != null) {

            val target = VehicleImageTarget(index)
            targetList.add(target)

            Picasso.get().load(vehicleImage.value).stableKey("VehicleImage $index ${vehicleImage.signature}").resize(512, 512).centerInside().into(target)
        }
    }


    internal fun addVehicleBitmap(bitmap: Bitmap, index: Int) {

        vehicleBitmapMap.put(index, bitmap)
    }

    internal fun addDrawerBackgroundBitmap(bitmap: Bitmap) {

        drawerBackgroundBitmap = bitmap
    }

    /**
     * A BitmapDrawable returns its own bitmap object, while any other drawable is drawn into a new
     * bitmap.
     */
    fun getBitmapFromDrawableResource(context: Context, drawableId: Int): Bitmap {

        val drawable = ContextCompat.getDrawable(context, drawableId)

        return when (drawable) {
            is BitmapDrawable -> drawable.bitmap
            null -> throw IllegalArgumentException("unsupported drawable type")
            else -> getBitmapFromDrawable(drawable)
        }
    }

    /**
     * This needs a positive intrinsic width and height, because createBitmap rejects sizes of zero
     * or less.
     */
    private fun getBitmapFromDrawable(drawable: Drawable): Bitmap {

        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    /**
     * The gradient runs left to right through colours 3, 2 and 1, the same order
     * addRewardsGradient uses for GIFT and LINE.
     */
    fun getRewardsGradientDrawable(cornerRadius: Float): GradientDrawable {

        val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(SettingsController.loyaltyColour3, SettingsController.loyaltyColour2, SettingsController.loyaltyColour1))
        drawable.mutate()
        drawable.cornerRadius = cornerRadius
        return drawable
    }

    /*
    Take Base64 encoded driver image from the booking's vehicle details and add to Map (if not already added)
     */
    fun getDriverBitmap(booking: BookingContent): Bitmap? {

        var driverBitmap: Bitmap? = null
        // The booking must have vehicleDetails, or the !! throws before the try block is reached.
        val hashcode = Objects.hash(booking.bookingId, booking.vehicleDetails!!.vehicleCallSign)

        driverBitmap = driverBitmapMap[hashcode]

        if (driverBitmap == null) {

            try {

                val encoded = booking.vehicleDetails!!.imageEncoded

                if (encoded != null) {

                    val decodedString = Base64.decode(encoded, Base64.DEFAULT)
                    // decodeByteArray returns null for bytes that are not an image. Such a result
                    // is not cached, so the decode is tried again on every call.
                    driverBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)

                    if (driverBitmap != null) {
                        driverBitmapMap.put(hashcode, driverBitmap)
                    }
                }
            }
            catch (e: Exception) {
                // Images that fail to decode are ignored
            }
        }

        return driverBitmap
    }

    internal fun removeTarget(imageTarget: Target) {

        targetList.remove(imageTarget)
    }

    internal fun addDriverBitmap(bookingId:Int, vehicleCallSign:String, bitmap: Bitmap) {

        val hashcode = Objects.hash(bookingId, vehicleCallSign)

        driverBitmapMap.put(hashcode, bitmap)
    }

    /**
     * The stable key uses bookingId and callSign, so Picasso's cache is keyed by those values
     * rather than by the URL.
     */
    fun downloadDriverImage(bookingId:Int, callSign: String){

        val target = DriverImageTarget(bookingId, callSign)
        targetList.add(target)

        val strURL = Uri.Builder().scheme("https")
            .encodedAuthority("images.example")
            .appendPath("TaxiProApi.svc")
            .appendPath("GetDriverImageForBooking")
            .appendPath("ExampleClientApp")
            .appendPath("00000")
            .appendPath(bookingId.toString()).build().toString()

        Picasso.get()
            .load(strURL)
            .stableKey("DriverImage $bookingId $callSign")
            .into(target)
    }

    /**
     * The stable key includes the user id and the image date, so a new image date loads a fresh
     * copy instead of a cached one.
     */
    fun downloadProfileImage() {

        val target = ProfileImageTarget()
        targetList.add(target)

        Picasso.get().load(AppGlobals.passengerImage)
            .stableKey("PassengerImage ${ProfileController.userId} ${PreferencesController.passengerImageDate.timeInMillis}")
            .resize(SettingsController.userProfileImageWidth,
                SettingsController.userProfileImageHeight).centerInside().into(target)
    }

    fun createStartupLogoBitmap() {
        // Each call starts a new job and replaces the Deferred that getStartupLogoBitmap awaits.
        jobStartupLogo = CoroutineScope(Dispatchers.IO).async {
            val logo = if (SettingsController.isStartupLogoImageEnabled) {
                SettingsController.startupLogo
            } else null
            val bitmap = if (logo != null) {
                BitmapFactory.decodeByteArray(logo, 0, logo.size)
            } else {
                // The launcher icon is used when the logo is disabled or the setting returns null.
                getBitmapFromDrawableResource(ApplicationInstance.context, R.mipmap.ic_launcher)
            }
            startupLogoBitmap = CircleTransformGrey().transform(bitmap)
        }
    }

    @Throws(InterruptedException::class)
    fun getStartupLogoBitmap(): Bitmap? {
        // Any exception thrown inside the async block is rethrown by await here.
        runBlocking {
            jobStartupLogo.await()
        }
        return startupLogoBitmap
    }

    fun decodeVehicleMarkerIconZip() {
        // If the zip setting is null, the job completes without adding any markers.
        jobVehicleMarker = CoroutineScope(Dispatchers.IO).async {
            SettingsController.vehicleMarkerIconZip?.let { zip ->
                val byteArrayInputStream = ByteArrayInputStream(zip)
                val bufferedInputStream = BufferedInputStream(byteArrayInputStream)
                val zipInputStream = ZipInputStream(bufferedInputStream)

                zipInputStream.forEach { zipEntry ->
                    val result = ByteArrayOutputStream()
                    var byte: Int
                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies one entry at a time.
                    while (zipInputStream.read().also { byte = it } != -1) {
                        result.write(byte)
                    }
                    val bytes = result.toByteArray()
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    val numericCallSign = Regex("\\d+")
                    // The first run of digits in the entry name becomes the key; for example,
                    // "marker_12.png" is stored under 12. A name with no digits makes the !!
                    // throw, and await then rethrows that exception in getVehicleMarkerIconBitmap.
                    addVehicleMarkerBitmap(bitmap, numericCallSign.find(zipEntry.name)!!.value)
                }
            }
        }
    }

    /**
     * Initialisation clears the profile, drawer, driver and vehicle images but leaves the marker
     * icons and the startup logo in place.
     */
    @Subscribe
    fun handle(event: EVENT_INITIALISE){
        profileBitmap = null
        drawerBackgroundBitmap = null
        driverBitmapMap.clear()
        vehicleBitmapMap.clear()
    }
}
