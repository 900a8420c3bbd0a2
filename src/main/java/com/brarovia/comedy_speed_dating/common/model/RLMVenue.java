/*
 * Stores a venue in Realm with an int primary key, text address fields, coordinates and a list of
 * RLMVenueImage objects. createFromJson builds an unmanaged venue from a server JSON object. It
 * requires id and name and takes the other fields with defaults. It then turns each entry of
 * venue_images into an image through RLMVenueImage.createFromJson.
 */
package com.brarovia.comedy_speed_dating.common.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Database entity to keep the information of a venue
 */
public class RLMVenue extends RealmObject {

    @PrimaryKey
    private int m_id;

    private String m_name;
    private String m_description;
    private String m_address;
    private String m_postcode;
    private String m_city;
    private double m_latitude;
    private double m_longitude;
    private RealmList<RLMVenueImage> m_images;

    /**
     * The list is created here so an unmanaged venue can take images before it is stored; without
     * it getM_images would return null.
     */
    public RLMVenue() {
        m_latitude = 0;
        m_longitude = 0;
        m_images = new RealmList<>();
    }

    //getters, setters
    public int getM_id() {
        return m_id;
    }

    public void setM_id(int m_id) {
        this.m_id = m_id;
    }

    public String getM_name() {
        return m_name;
    }

    public void setM_name(String m_name) {
        this.m_name = m_name;
    }

    public String getM_description() {
        return m_description;
    }

    public void setM_description(String m_description) {
        this.m_description = m_description;
    }

    public String getM_address() {
        return m_address;
    }

    public void setM_address(String m_address) {
        this.m_address = m_address;
    }

    public String getM_postcode() {
        return m_postcode;
    }

    public void setM_postcode(String m_postcode) {
        this.m_postcode = m_postcode;
    }

    public String getM_city() {
        return m_city;
    }

    public void setM_city(String m_city) {
        this.m_city = m_city;
    }

    public double getM_latitude() {
        return m_latitude;
    }

    public void setM_latitude(double m_latitude) {
        this.m_latitude = m_latitude;
    }

    public double getM_longitude() {
        return m_longitude;
    }

    public void setM_longitude(double m_longitude) {
        this.m_longitude = m_longitude;
    }

    /**
     * Returns the list field itself, so callers add or remove images through it; there is no
     * setter.
     */
    public RealmList<RLMVenueImage> getM_images() {
        return m_images;
    }

    //extract json data
    @Nullable
    public static RLMVenue createFromJson(@NonNull JSONObject venueObject) {

        try {
            RLMVenue newObject = new RLMVenue();
            // getInt and getString throw when id or name is absent, and the whole method then
            // returns null.
            newObject.setM_id(venueObject.getInt("id"));
            newObject.setM_name(venueObject.getString("name"));
            newObject.setM_description(venueObject.optString("description"));
            newObject.setM_address(venueObject.optString("address"));
            newObject.setM_postcode(venueObject.optString("postcode"));
            newObject.setM_city(venueObject.optString("city"));
            // optDouble returns NaN for an absent or non-numeric value, so venue JSON without
            // latitude ends with m_latitude as NaN, replacing the constructor's 0.
            newObject.setM_latitude(venueObject.optDouble("latitude"));
            newObject.setM_longitude(venueObject.optDouble("longitude"));

            //extract images
            JSONArray imageArray = venueObject.optJSONArray("venue_images");

            if(imageArray != null) {
                for (int ii = 0; ii < imageArray.length(); ii++) {
                    // createFromJson returns null for an image lacking "id" or "image", and that
                    // image is left out.
                    RLMVenueImage image = RLMVenueImage.createFromJson(imageArray.getJSONObject(ii));
                    if (image != null)
                        newObject.getM_images().add(image);
                }
            }
            return newObject;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
