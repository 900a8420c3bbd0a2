package com.brarovia.comedy_speed_dating.common;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

/**
 * Root of the check-in fragments' layouts.
 */
public class AConstraintLayout extends ConstraintLayout {

    public AConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
