/*
 * Stores a Stripe customer in Realm under an int primary key, with the customer id and description
 * as strings, and builds one directly inside an open Realm from a server JSON object.
 */
package com.brarovia.comedy_speed_dating.common.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Database entity to keep the information of a stripe customer
 */
public class RLMStripeCustomer extends RealmObject {

    @PrimaryKey
    private int m_id;

    private String m_customer_id;
    private String m_description;

    public RLMStripeCustomer() {}

    //getters, setters
    public int getM_id() {
        return m_id;
    }

    public void setM_id(int m_id) {
        this.m_id = m_id;
    }

    public String getM_customer_id() {
        return m_customer_id;
    }

    public void setM_customer_id(String m_customer_id) {
        this.m_customer_id = m_customer_id;
    }

    public String getM_description() {
        return m_description;
    }

    public void setM_description(String m_description) {
        this.m_description = m_description;
    }

    @Nullable
    public static RLMStripeCustomer createFromJson(@NonNull JSONObject jsonObject, @NonNull Realm realm) {
        try {
            // createObject needs an open write transaction and throws if this id is already
            // stored; that error is not a JSONException, so it reaches the caller.
            RLMStripeCustomer customer = realm.createObject(RLMStripeCustomer.class, jsonObject.getInt("id"));
            customer.setM_customer_id(jsonObject.getString("customer_id"));
            customer.setM_description(jsonObject.getString("description"));
            return customer;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
