// Stand-in for Google Maps SDK for Android (com.google.android.gms.maps.GoogleMap): no map tiles
// (no Google Play services here). It keeps the camera and the markers, draws each marker's image
// at its place in the map view, pans when dragged, and calls the listeners as the SDK does:
// camera move-started/move/idle after each camera change (posted to the main looper), a marker tap
// shows its info window and centres the camera on it, an info window tap, an info window closing,
// a tap on the map.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleMap {
    public static final int REASON_GESTURE = 1;
    public static final int REASON_API_ANIMATION = 2;
    public static final int REASON_DEVELOPER_ANIMATION = 3;

    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    final FrameLayout frame;
    final int[] padding = new int[4];
    private final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler main = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private boolean myLocationEnabled;
    private int pendingMoves;
    private boolean moving;
    private float downX, downY;
    private boolean dragging;

    private OnCameraMoveStartedListener onCameraMoveStarted;
    private OnCameraMoveListener onCameraMove;
    private OnCameraMoveCanceledListener onCameraMoveCanceled;
    private OnCameraIdleListener onCameraIdle;
    private OnMapClickListener onMapClick;
    private OnInfoWindowClickListener onInfoWindowClick;
    private OnInfoWindowCloseListener onInfoWindowClose;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;

    GoogleMap(FrameLayout frame) {
        this.frame = frame;
        frame.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> render());
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final Projection getProjection() {
        return new Projection(camera, frame.getWidth(), frame.getHeight(), padding, frame.getResources().getDisplayMetrics().density);
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void moveCamera(CameraUpdate update) {
        changeCamera(update.change.apply(this), REASON_DEVELOPER_ANIMATION);
    }

    /** Moves at once: the stand-in draws no animation frames. */
    public final void animateCamera(CameraUpdate update) {
        changeCamera(update.change.apply(this), REASON_DEVELOPER_ANIMATION);
    }

    private void changeCamera(CameraPosition position, int reason) {
        camera = new CameraPosition(position.target, Math.max(2, Math.min(21, position.zoom)));
        render();
        pendingMoves++;
        main.post(() -> {
            if (!moving) {
                moving = true;
                if (onCameraMoveStarted != null) onCameraMoveStarted.onCameraMoveStarted(reason);
            }
            if (onCameraMove != null) onCameraMove.onCameraMove();
            if (--pendingMoves == 0) {
                moving = false;
                if (onCameraIdle != null) onCameraIdle.onCameraIdle();
            }
        });
    }

    public final Marker addMarker(MarkerOptions options) {
        ImageView view = new ImageView(frame.getContext());
        Marker marker = new Marker(options, view);
        view.setOnClickListener(v -> {
            showInfoWindow(marker);
            changeCamera(new CameraPosition(marker.getPosition(), camera.zoom), REASON_API_ANIMATION);
        });
        markers.put(marker, options);
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        render();
        return marker;
    }

    /** Removes every marker, and the open info window with them. */
    public final void clear() {
        closeInfoWindow();
        for (Marker m : markers.keySet()) frame.removeView(m.getView());
        markers.clear();
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        render();
    }

    /**
     * Only records the flag: no location dot or button appears and no permission is checked,
     * whereas the SDK throws SecurityException when location permission is missing.
     */
    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClick = listener;
    }

    public final void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        onInfoWindowClose = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        onMapClick = listener;
    }

    public final void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStarted = listener;
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMove = listener;
    }

    /**
     * The listener is only stored and never called here, whereas the SDK calls it when a camera
     * movement is interrupted.
     */
    public final void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) {
        onCameraMoveCanceled = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdle = listener;
    }

    private void showInfoWindow(Marker marker) {
        closeInfoWindow();
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            // A view from getInfoContents is shown bare here, whereas the SDK puts it inside its
            // default info window frame.
            if (window == null) window = infoWindowAdapter.getInfoContents(marker);
        }
        // Without an adapter view, only the title is shown here; the SDK's default window also
        // shows the marker's snippet.
        if (window == null) {
            if (marker.getTitle() == null) return;
            TextView text = new TextView(frame.getContext());
            text.setText(marker.getTitle());
            window = text;
        }
        if (window.getParent() != null) ((ViewGroup) window.getParent()).removeView(window);
        window.setOnClickListener(v -> {
            if (onInfoWindowClick != null) onInfoWindowClick.onInfoWindowClick(marker);
        });
        infoWindowMarker = marker;
        infoWindow = window;
        frame.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        render();
    }

    private void closeInfoWindow() {
        if (infoWindow == null) return;
        frame.removeView(infoWindow);
        Marker marker = infoWindowMarker;
        infoWindow = null;
        infoWindowMarker = null;
        if (onInfoWindowClose != null) onInfoWindowClose.onInfoWindowClose(marker);
    }

    /** Puts each marker's image with its bottom centre on its point, and the info window above it. */
    private void render() {
        Projection projection = getProjection();
        for (Map.Entry<Marker, MarkerOptions> e : new ArrayList<>(markers.entrySet())) {
            ImageView v = e.getKey().getView();
            Point p = projection.toScreenLocation(e.getKey().getPosition());
            int w = v.getDrawable() == null ? 0 : v.getDrawable().getIntrinsicWidth();
            int h = v.getDrawable() == null ? 0 : v.getDrawable().getIntrinsicHeight();
            v.setTranslationX(p.x - w / 2f);
            v.setTranslationY(p.y - h);
            if (e.getKey() == infoWindowMarker) {
                infoWindow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                infoWindow.setTranslationX(p.x - w / 2f + e.getValue().getInfoWindowAnchorU() * w - infoWindow.getMeasuredWidth() / 2f);
                infoWindow.setTranslationY(p.y - h + e.getValue().getInfoWindowAnchorV() * h - infoWindow.getMeasuredHeight());
            }
        }
    }

    /** Touches on the map view outside markers and the info window: drag pans, a tap clicks. */
    boolean onTouch(MotionEvent event) {
        // Only a one-finger drag pans the camera; there is no pinch, double-tap or fling here, all
        // of which the SDK handles by default.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(frame.getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    moving = true;
                    if (onCameraMoveStarted != null) onCameraMoveStarted.onCameraMoveStarted(REASON_GESTURE);
                }
                if (dragging) {
                    Point c = getProjection().toScreenLocation(camera.target);
                    camera = new CameraPosition(getProjection().fromScreenLocation(
                            new Point(Math.round(c.x - (event.getX() - downX)), Math.round(c.y - (event.getY() - downY)))), camera.zoom);
                    downX = event.getX();
                    downY = event.getY();
                    render();
                    if (onCameraMove != null) onCameraMove.onCameraMove();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    moving = false;
                    if (onCameraIdle != null) onCameraIdle.onCameraIdle();
                } else {
                    closeInfoWindow();
                    if (onMapClick != null) onMapClick.onMapClick(getProjection().fromScreenLocation(new Point((int) event.getX(), (int) event.getY())));
                }
                return true;
            default:
                return true;
        }
    }
}
