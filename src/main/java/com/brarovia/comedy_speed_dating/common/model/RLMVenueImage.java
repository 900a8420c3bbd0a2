/*
 * Holds one venue image, an int id and an image string, kept in RLMVenue's image list and built
 * from JSON by createFromJson.
 */
package com.brarovia.comedy_speed_dating.common.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Database entity to keep image of a venue
 */
public class RLMVenueImage extends RealmObject {
    /**
     * There is no primary key here, so two images with the same id can both be stored.
     */
    private int m_id;

    private String m_image;

    public RLMVenueImage() {
    }

    //getters, setters
    public int getM_id() {
        return m_id;
    }

    public void setM_id(int m_id) {
        this.m_id = m_id;
    }

    public String getM_image() {
        return m_image;
    }

    /**
     * Private, so outside this class the image string can be set only through createFromJson.
     */
    private void setM_image(String m_image) {
        this.m_image = m_image;
    }

    //extract json data
    @Nullable
    static RLMVenueImage createFromJson(@NonNull JSONObject imageObject) {
        // Package-private, so only classes in this package can call it; a missing id or image
        // makes it return null.
        try {
            RLMVenueImage newObject = new RLMVenueImage();
            newObject.setM_id(imageObject.getInt("id"));
            newObject.setM_image(imageObject.getString("image"));
            return newObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
