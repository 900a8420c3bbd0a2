/*
 * Persistent Realm record of one event: name, date, image, gender and age targeting, remaining
 * slots per gender, price, linked comedian and venue ids, descriptions, current round, and
 * check-in, start, attendance and payment flags. It holds plain fields with paired accessors and
 * has no parsing or logic of its own, so the code that fills it decides what each value means. The
 * int primary key lets Realm's insertOrUpdate replace a stored event that has the same id.
 */
package com.brarovia.comedy_speed_dating.common.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RLMEvent extends RealmObject {

    /**
     * Realm primary key: at most one stored event per id, and insertOrUpdate with an existing id
     * overwrites that row instead of adding a second one.
     */
    @PrimaryKey
    private int m_id;
    private String m_name;
    private Date m_date;

    /**
     * Starts as an empty string rather than null, so a freshly constructed event returns a
     * non-null value here until a setter passes null.
     */
    private String m_gender_type = "";

    private String m_image;
    /**
     * Slot counts are plain ints with no lower bound enforced here; values are stored exactly as
     * given.
     */
    private int m_male_slots_left;
    private int m_female_slots_left;
    private String m_age_range;

    /**
     * Currency and price are kept as text, so this model does no arithmetic or rounding on them.
     */
    private String m_currency;
    private String m_price;

    /**
     * Comedian and venue are referenced by id only, not as Realm links, so the related records
     * must be queried separately using these ids.
     */
    private int m_comedian_id;
    private int m_venue_id;

    private String m_short_description;
    private String m_long_description;

    /**
     * Defaults to 0 on a new instance, like the other ints, so a stored 0 cannot be told apart
     * from a round that was never set.
     */
    private int m_current_round;

    /**
     * All four flags default to false until set.
     */
    private boolean m_checked_in;
    private boolean m_has_started;
    private boolean m_is_attending;
    private boolean m_is_paid;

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

    public Date getM_date() {
        return m_date;
    }

    public void setM_date(Date m_date) {
        this.m_date = m_date;
    }

    public String getM_gender_type() {
        return m_gender_type;
    }

    public void setM_gender_type(String m_gender_type) {
        this.m_gender_type = m_gender_type;
    }

    public String getM_image() {
        return m_image;
    }

    public void setM_image(String m_image) {
        this.m_image = m_image;
    }

    public int getM_male_slots_left() {
        return m_male_slots_left;
    }

    public void setM_male_slots_left(int m_male_slots_left) {
        this.m_male_slots_left = m_male_slots_left;
    }

    public int getM_female_slots_left() {
        return m_female_slots_left;
    }

    public void setM_female_slots_left(int m_female_slots_left) {
        this.m_female_slots_left = m_female_slots_left;
    }

    public String getM_age_range() {
        return m_age_range;
    }

    public void setM_age_range(String m_age_range) {
        this.m_age_range = m_age_range;
    }

    public String getM_currency() {
        return m_currency;
    }

    public void setM_currency(String m_currency) {
        this.m_currency = m_currency;
    }

    public String getM_price() {
        return m_price;
    }

    public void setM_price(String m_price) {
        this.m_price = m_price;
    }

    public int getM_comedian_id() {
        return m_comedian_id;
    }

    public void setM_comedian_id(int m_comedian_id) {
        this.m_comedian_id = m_comedian_id;
    }

    public int getM_venue_id() {
        return m_venue_id;
    }

    public void setM_venue_id(int m_venue_id) {
        this.m_venue_id = m_venue_id;
    }

    public String getM_short_description() {
        return m_short_description;
    }

    public void setM_short_description(String m_short_description) {
        this.m_short_description = m_short_description;
    }

    public String getM_long_description() {
        return m_long_description;
    }

    public void setM_long_description(String m_long_description) {
        this.m_long_description = m_long_description;
    }

    public int getM_current_round() {
        return m_current_round;
    }

    public void setM_current_round(int m_current_round) {
        this.m_current_round = m_current_round;
    }

    public boolean isM_checked_in() {
        return m_checked_in;
    }

    public void setM_checked_in(boolean m_checked_in) {
        this.m_checked_in = m_checked_in;
    }

    public boolean isM_has_started() {
        return m_has_started;
    }

    public void setM_has_started(boolean m_has_started) {
        this.m_has_started = m_has_started;
    }

    public boolean isM_is_attending() {
        return m_is_attending;
    }

    public void setM_is_attending(boolean m_is_attending) {
        this.m_is_attending = m_is_attending;
    }

    public boolean isM_is_paid() {
        return m_is_paid;
    }

    public void setM_is_paid(boolean m_is_paid) {
        this.m_is_paid = m_is_paid;
    }
}
