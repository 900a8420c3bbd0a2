// Stand-in for Twitter Kit (not served here; a sign-in service, not rebuilt): starts nothing.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {
    public static void initialize(Context context) {
    }
}
