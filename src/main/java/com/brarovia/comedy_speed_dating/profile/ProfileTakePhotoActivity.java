/*
 * Activity with no code of its own, only what BaseActivity gives it.
 */
package com.brarovia.comedy_speed_dating.profile;

import com.brarovia.comedy_speed_dating.common.BaseActivity;

public class ProfileTakePhotoActivity  extends BaseActivity
{
}
