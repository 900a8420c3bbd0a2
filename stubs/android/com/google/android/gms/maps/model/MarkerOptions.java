// Stand-in for Google Maps' MarkerOptions.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private String m_title;

    public MarkerOptions position(LatLng position) {
        // Drops the position Maps would keep.
        return this;
    }

    public MarkerOptions title(String title) {
        m_title = title;
        return this;
    }

    public String getTitle() {
        return m_title;
    }
}
