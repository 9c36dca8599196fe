// Stand-in for Google Maps SDK for Android (com.google.android.gms.maps.SupportMapFragment): a
// fragment whose view is the stand-in map; getMapAsync calls back on the main looper once that
// view has been laid out.
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks given to getMapAsync wait in a list until the view exists and has had a layout pass;
 * each is then posted once to the main looper with that view's map, and the list is cleared.
 */
public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;
    private boolean laidOut;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapFrame frame = new MapFrame(inflater.getContext());
        map = new GoogleMap(frame);
        frame.map = map;
        laidOut = false;
        frame.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            laidOut = true;
            deliver();
        });
        return frame;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        deliver();
    }

    private void deliver() {
        if (map == null || !laidOut || waiting.isEmpty()) return;
        GoogleMap ready = map;
        List<OnMapReadyCallback> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnMapReadyCallback c : callbacks) c.onMapReady(ready);
        });
    }

    static class MapFrame extends FrameLayout {
        GoogleMap map;

        MapFrame(Context context) {
            super(context);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return map.onTouch(event);
        }
    }
}
