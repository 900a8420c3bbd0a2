/*
 * Holds one process-wide GoogleSignInClient so that separate screens can share it: one caller
 * stores it with the setter, and others read it back through sharedInstance().
 */
package com.brarovia.comedy_speed_dating.common.utils;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public class AccountUtils {

    private static AccountUtils m_shared_instance = null;
    private GoogleSignInClient m_google_sign_in_client;


    private AccountUtils() { }

    public static AccountUtils sharedInstance(){
        if(m_shared_instance == null){
            m_shared_instance = new AccountUtils();
        }
        return m_shared_instance;
    }

    /**
     * Returns null until setM_google_sign_in_client has been called.
     */
    public GoogleSignInClient getM_google_sign_in_client() {
        return m_google_sign_in_client;
    }

    public void setM_google_sign_in_client(GoogleSignInClient mGoogleSignInClient) {
        this.m_google_sign_in_client = mGoogleSignInClient;
    }


}
