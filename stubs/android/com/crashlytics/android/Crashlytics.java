// Stand-in for Crashlytics (not served here; a crash-reporting service, not rebuilt).
package com.crashlytics.android;

public class Crashlytics {
}
