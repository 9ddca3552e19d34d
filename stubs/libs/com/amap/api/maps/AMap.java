/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps; the served jar renders through Android-only
 * native code and does nothing on the JVM): the map of a MapView, kept as state: the camera
 * (centre and zoom; Beijing at zoom 10 until moved), the markers in the order added, the shown
 * info window (one at a time) and the my-location settings. Markers appear as icon views in the
 * MapView: a click on one goes to the OnMarkerClickListener (without one, or when it returns
 * false, the marker's info window is shown). The info window is the InfoWindowAdapter's view (or
 * the marker's title and snippet); a click on it goes to the OnInfoWindowClickListener.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AMap implements Marker.Host {

    public interface OnMarkerClickListener {
        /** true: the click is handled; false: the map shows the marker's info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        /** The whole info window view, or null to use getInfoContents. */
        View getInfoWindow(Marker marker);

        /** The content of a default info window, or null for the title and snippet. */
        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    private final Map<Marker, View> markers = new LinkedHashMap<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private Marker infoMarker;
    private View infoView;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    // ---- camera ----

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        mapView.requestLayout();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    double[] saveCamera() {
        return new double[]{camera.target.latitude, camera.target.longitude, camera.zoom};
    }

    void restoreCamera(double[] saved) {
        camera = new CameraPosition(new LatLng(saved[0], saved[1]), (float) saved[2]);
        mapView.requestLayout();
    }

    // ---- markers ----

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(this, options);
        Context context = mapView.getContext();
        ImageView icon = new ImageView(context);
        if (options.getIcon() != null) {
            icon.setImageBitmap(options.getIcon().getBitmap());
        } else {
            int size = (int) (16 * context.getResources().getDisplayMetrics().density);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            dot.setSize(size, size);
            icon.setImageDrawable(dot);
        }
        icon.setContentDescription(options.getTitle());
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
            }
        });
        markers.put(marker, icon);
        mapView.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        return marker;
    }

    /** The markers on the map, in the order added. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers.keySet());
    }

    /** Takes every marker and the info window off the map. */
    public void clear() {
        hideInfo();
        for (View view : markers.values()) {
            mapView.removeView(view);
        }
        markers.clear();
    }

    @Override
    public void remove(Marker marker) {
        if (marker == infoMarker) {
            hideInfo();
        }
        View view = markers.remove(marker);
        if (view != null) {
            mapView.removeView(view);
        }
    }

    // ---- info window ----

    @Override
    public void showInfoWindow(final Marker marker) {
        if (!markers.containsKey(marker)) {
            return;
        }
        hideInfo();
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (view == null) {
            MarkerOptions options = marker.getOptions();
            if (options.getTitle() == null && options.getSnippet() == null) {
                return;
            }
            TextView text = new TextView(mapView.getContext());
            text.setBackgroundColor(Color.WHITE);
            text.setTextColor(Color.BLACK);
            text.setText(options.getSnippet() == null ? options.getTitle()
                    : options.getTitle() == null ? options.getSnippet()
                    : options.getTitle() + "\n" + options.getSnippet());
            view = text;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        infoMarker = marker;
        infoView = view;
        mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        if (marker == infoMarker) {
            hideInfo();
        }
    }

    @Override
    public boolean isInfoWindowShown(Marker marker) {
        return marker == infoMarker;
    }

    private void hideInfo() {
        if (infoView != null) {
            infoView.setOnClickListener(null);
            mapView.removeView(infoView);
        }
        infoView = null;
        infoMarker = null;
    }

    // ---- listeners and settings ----

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    // ---- placing the overlay views (Web Mercator around the camera centre) ----

    void placeOverlays(int width, int height) {
        for (Map.Entry<Marker, View> entry : markers.entrySet()) {
            View icon = entry.getValue();
            float[] p = toScreen(entry.getKey().getOptions().getPosition(), width, height);
            icon.setTranslationX(p[0] - icon.getWidth() / 2f);
            icon.setTranslationY(p[1] - icon.getHeight());
        }
        if (infoView != null && infoMarker != null) {
            View icon = markers.get(infoMarker);
            float[] p = toScreen(infoMarker.getOptions().getPosition(), width, height);
            infoView.setTranslationX(p[0] - infoView.getWidth() / 2f);
            infoView.setTranslationY(p[1] - (icon == null ? 0 : icon.getHeight()) - infoView.getHeight());
        }
    }

    private float[] toScreen(LatLng position, int width, int height) {
        if (position == null) {
            return new float[]{width / 2f, height / 2f};
        }
        double scale = 256 * Math.pow(2, camera.zoom) * mapView.getResources().getDisplayMetrics().density;
        double[] p = project(position, scale);
        double[] c = project(camera.target, scale);
        return new float[]{(float) (p[0] - c[0] + width / 2.0), (float) (p[1] - c[1] + height / 2.0)};
    }

    private static double[] project(LatLng position, double scale) {
        double x = (position.longitude + 180) / 360 * scale;
        double lat = Math.toRadians(Math.max(-85.05, Math.min(85.05, position.latitude)));
        double y = (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * scale;
        return new double[]{x, y};
    }
}
