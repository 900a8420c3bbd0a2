/*
 * Validates email, phone and password strings and builds a day label for chat headers; all methods
 * are static and keep no state.
 */
package com.brarovia.comedy_speed_dating.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Patterns;

import com.brarovia.comedy_speed_dating.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class FormatUtils {

    @SuppressLint("DefaultLocale")
    public static Boolean isEmailValid(String email) {
        // Uses the platform's built-in email pattern, which the whole string must match; a null
        // email throws NullPointerException from matcher().
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @SuppressLint("DefaultLocale")
    public static Boolean isPhoneValid(String phone) {
        // Accepts any run of 6 or more digits, in one pass with no backtracking.
        String expression = "^[0-9]{6,}$";
        return phone.matches(expression);
    }

    public static boolean isPasswordValid(String password) {
        // The lookaheads require at least one uppercase letter, one lowercase letter and one
        // digit, and .{6}$ then allows exactly six characters in total. So "Abc123" passes, while
        // "Abc1234" fails.
        String expression = "^(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9]).{6}$";
        boolean valid =  password.matches(expression);
        if(valid && password.replace(" ", "").length() == 0){
            valid = false;
        }
        return valid;
    }


    /**
     * Returns the localized today or yesterday string, or the date formatted as dd-MM-yyyy in the
     * default locale.
     */
    public static String getDateDay(@NonNull Context context, @NonNull Date card_date){

        String ret = "";

        Calendar now = Calendar.getInstance();
        Calendar card = Calendar.getInstance();
        card.setTime(card_date);
        // The calendar day before today, so the first of a month finds the last of the one before.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        long diffMillis = now.getTimeInMillis() - card.getTimeInMillis();


        // toDays truncates, so a card 11 hours old counts as 0 days even when it falls on the
        // previous calendar date; the day-of-month checks below sort that out. Example: now is
        // 09:00 on the 10th and the card is 22:00 on the 9th, so diffDays is 0, and cardDay 9
        // equals yesterday's 9, which gives yesterday.
        long diffDays = TimeUnit.MILLISECONDS.toDays(diffMillis);

        if(diffDays == 0) {
            int today = now.get(Calendar.DATE);
            int cardDay = card.get(Calendar.DATE);
            if (today == cardDay) {
                ret = context.getString(R.string.chat_header_today);

            } else if (yesterday.get(Calendar.DATE) == cardDay) {
                ret = context.getString(R.string.chat_header_yesterday);

            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                ret = sdf.format(card_date);
            }

        } else if(diffDays == 1) {
            // One whole day can still span two dates. Example: the card is 20:00 on the 8th and
            // now is 10:00 on the 10th, which is 38 hours, so diffDays is 1; 8 differs from
            // yesterday's 9, so the date is printed.
            int today = yesterday.get(Calendar.DATE);
            int cardDay = card.get(Calendar.DATE);
            if (today == cardDay) {
                ret = context.getString(R.string.chat_header_yesterday);

            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                ret = sdf.format(card_date);
            }

        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            ret = sdf.format(card_date);
        }

        return ret;
    }
}
