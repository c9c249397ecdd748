// Stand-in for Google Maps' GoogleMap (play-services-maps), drawn as a plain panel: it keeps the
// camera, padding, markers, polylines and listeners, moves the camera on each CameraUpdate and on
// a drag across the panel, and reports moves to the camera listeners on the main looper.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real map, animateCamera ignores the duration and never calls onCancel, even when a
 * later move cuts in, whereas the real map cancels an interrupted animation that way.
 * REASON_API_ANIMATION is never reported. setMapStyle ignores the style and returns true, where
 * the real one returns false for a style it cannot parse. setMyLocationEnabled only stores the
 * flag and makes no location-permission check, where the real one throws SecurityException without
 * that permission.
 */
public final class GoogleMap {
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private final int[] padding = new int[4];
    private float minZoom = 2f;
    private float maxZoom = 21f;
    private boolean myLocationEnabled;
    private OnCameraIdleListener idleListener;
    private OnCameraMoveListener moveListener;
    private OnCameraMoveStartedListener moveStartedListener;
    private float dragX;
    private float dragY;
    private boolean dragging;

    GoogleMap(View view) {
        this.view = view;
        view.setOnTouchListener((v, event) -> onTouch(event));
    }

    float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    // Left, top, width and height of the map area inside the padding. Before the panel is laid
    // out, the screen size stands in for it.
    int[] mapBox() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        return new int[]{padding[0], padding[1], Math.max(0, width - padding[0] - padding[2]), Math.max(0, height - padding[1] - padding[3])};
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, mapBox(), density());
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.move.apply(this), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        main.post(this::idle);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 0, callback);
    }

    // The camera jumps to the end position; the animation's end is reported on the main looper.
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        setCamera(update.move.apply(this), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        main.post(() -> {
            idle();
            if (callback != null) callback.onFinish();
        });
    }

    private void setCamera(CameraPosition position, int reason) {
        float zoom = Math.max(minZoom, Math.min(maxZoom, position.zoom));
        camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        OnCameraMoveStartedListener started = moveStartedListener;
        OnCameraMoveListener move = moveListener;
        main.post(() -> {
            if (started != null) started.onCameraMoveStarted(reason);
            if (move != null) move.onCameraMove();
        });
    }

    private void idle() {
        if (idleListener != null) idleListener.onCameraIdle();
    }

    // A drag across the panel scrolls the map with the finger, as a user picks a place.
    private boolean onTouch(MotionEvent event) {
        if (!uiSettings.isScrollGesturesEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragX = event.getX();
                dragY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                Point centre = getProjection().toScreenLocation(camera.target);
                centre.offset(Math.round(dragX - event.getX()), Math.round(dragY - event.getY()));
                dragX = event.getX();
                dragY = event.getY();
                if (!dragging && moveStartedListener != null) moveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
                dragging = true;
                camera = new CameraPosition(getProjection().fromScreenLocation(centre), camera.zoom, camera.tilt, camera.bearing);
                if (moveListener != null) moveListener.onCameraMove();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) idle();
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean setMapStyle(MapStyleOptions style) {
        return true;
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = zoom;
        if (camera.zoom < zoom) camera = new CameraPosition(camera.target, zoom, camera.tilt, camera.bearing);
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = zoom;
        if (camera.zoom > zoom) camera = new CameraPosition(camera.target, zoom, camera.tilt, camera.bearing);
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    // The panel has nothing to load: the callback runs once the main looper gets to it.
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) main.post(callback::onMapLoaded);
    }
}
