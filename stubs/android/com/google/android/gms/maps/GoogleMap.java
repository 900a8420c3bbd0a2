// Stand-in for Google Maps' GoogleMap (a renderer is not rebuilt here): keeps the markers and the info
// window adapter, and shows them in the MapFragment's plain view.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final UiSettings m_ui_settings = new UiSettings();
    private final List<Marker> m_markers = new ArrayList<>();
    private LinearLayout m_view;
    private InfoWindowAdapter m_info_window_adapter;
    private OnInfoWindowClickListener m_info_window_click_listener;
    private View m_info_window;
    private Marker m_info_window_marker;

    void setView(LinearLayout view) {
        m_view = view;
        for (Marker marker : m_markers) {
            addMarkerView(marker);
        }
    }

    public UiSettings getUiSettings() {
        return m_ui_settings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        m_info_window_adapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        m_info_window_click_listener = listener;
    }

    /**
     * Keeps only the title; Maps also places the marker at its position.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options.getTitle());
        m_markers.add(marker);
        if (m_view != null) {
            addMarkerView(marker);
        }
        return marker;
    }

    /**
     * Does nothing; Maps would move the view to the update.
     */
    public void moveCamera(CameraUpdate update) {
    }

    /** Removes every marker and the open info window. */
    public void clear() {
        hideInfoWindow();
        m_markers.clear();
        if (m_view != null) {
            m_view.removeAllViews();
        }
    }

    private void addMarkerView(final Marker marker) {
        Button button = new Button(m_view.getContext());
        button.setText(marker.getTitle());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marker.showInfoWindow();
            }
        });
        m_view.addView(button, m_markers.indexOf(marker));
    }

    /** Called by Marker: the adapter builds the window, which replaces any other open one. */
    public void showInfoWindow(final Marker marker) {
        hideInfoWindow();
        View window = null;
        if (m_info_window_adapter != null) {
            window = m_info_window_adapter.getInfoWindow(marker);
            if (window == null) {
                window = m_info_window_adapter.getInfoContents(marker);
            }
        }
        m_info_window_marker = marker;
        // When the adapter is absent or gives null for both, no window appears here, though the
        // marker still counts as shown; Maps would draw its default title window.
        if (window != null && m_view != null) {
            if (window.getParent() != null) {
                ((ViewGroup) window.getParent()).removeView(window);
            }
            window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_info_window_click_listener != null) {
                        m_info_window_click_listener.onInfoWindowClick(marker);
                    }
                }
            });
            m_view.addView(window);
            m_info_window = window;
        }
    }

    public void hideInfoWindow() {
        if (m_info_window != null && m_view != null) {
            m_view.removeView(m_info_window);
        }
        m_info_window = null;
        m_info_window_marker = null;
    }

    public boolean isInfoWindowShown(Marker marker) {
        return m_info_window_marker == marker;
    }
}
