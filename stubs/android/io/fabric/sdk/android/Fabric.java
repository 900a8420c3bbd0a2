// Stand-in for Fabric (not served here; a crash-reporting service, not rebuilt): starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
