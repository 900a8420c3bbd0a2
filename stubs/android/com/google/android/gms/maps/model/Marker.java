// Stand-in for Google Maps' Marker: its title and tag, and its info window on the stand-in map.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap m_map;
    private final String m_title;
    private Object m_tag;

    public Marker(GoogleMap map, String title) {
        m_map = map;
        m_title = title;
    }

    public String getTitle() {
        return m_title;
    }

    public void setTag(Object tag) {
        m_tag = tag;
    }

    public Object getTag() {
        return m_tag;
    }

    public void showInfoWindow() {
        m_map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        if (isInfoWindowShown()) {
            m_map.hideInfoWindow();
        }
    }

    public boolean isInfoWindowShown() {
        return m_map.isInfoWindowShown(this);
    }
}
