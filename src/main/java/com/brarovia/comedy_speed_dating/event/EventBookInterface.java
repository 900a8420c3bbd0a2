/*
 * Callbacks a host screen gives EventBookModule: string lookup, starting activities, the waiting
 * dialog, the try, release and delayed-release lock calls, and showing the event as booked.
 */
package com.brarovia.comedy_speed_dating.event;

import android.content.Intent;
import android.support.annotation.NonNull;

public interface EventBookInterface {
    @NonNull
    String iGetString(int id);
    void iStartActivityForResult(@NonNull Intent intent, int request_code);
    void iStartActivity(@NonNull Intent intent);
    void showWaitingAlert();
    void dismissWaitingAlert();
    boolean iTryLock();
    void iReleaseLock();
    void iReleaseLockWDelay();
    void updateUIEventBooked();
}
