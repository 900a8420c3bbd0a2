// Stand-in for Google Pay's AutoResolveHelper: the stand-in's tasks never resolve to a payment, so there
// is no result to hand to the activity.
package com.google.android.gms.wallet;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {
    public static void resolveTask(Task<?> task, Activity activity, int requestCode) {
    }
}
