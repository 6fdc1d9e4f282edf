package com.dalrario.android.base.callback;

import android.support.v4.app.Fragment;

/**
 * Implemented by the host activities: shows a fragment in their container.
 */
public interface NavigationCallback {

    void setNavigationFragment(Fragment fragment, boolean isBackStacked, String tag, String anim, boolean onResume);
}
