/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps; the served jar renders through Android-only
 * native code and does nothing on the JVM): a marker on an AMap. The map shows it as a clickable
 * icon view inside its MapView; its info window is a view there too, while shown.
 */
package com.amap.api.maps.model;

public final class Marker {

    /** The map side of a marker (implemented by AMap). */
    public interface Host {
        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);

        void remove(Marker marker);
    }

    private final Host host;
    private final MarkerOptions options;
    private Object object;
    private boolean removed;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.options = options.copy();
    }

    /** A copy of the options the marker was added with. */
    public MarkerOptions getOptions() {
        return options.copy();
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void showInfoWindow() {
        if (!removed) {
            host.showInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return !removed && host.isInfoWindowShown(this);
    }

    /** Takes the marker (and its info window) off the map. */
    public void remove() {
        if (!removed) {
            host.remove(this);
            removed = true;
        }
    }
}
