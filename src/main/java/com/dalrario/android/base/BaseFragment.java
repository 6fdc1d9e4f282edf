/*
 * Serves as the base for fragments that navigate through their host activity. onAttach casts the
 * host to NavigationCallback, and navigateFragment forwards each transaction to it. onCreate locks
 * portrait, retains the instance across configuration changes and installs UnCaughtException as
 * the default handler for uncaught exceptions. When onCreate receives saved state, it schedules
 * MainActivity and kills the process, so the app starts over instead of restoring.
 */
package com.dalrario.android.base;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.dalrario.android.base.callback.NavigationCallback;
import com.dalrario.android.login.MainActivity;

public abstract class BaseFragment extends Fragment {
    protected NavigationCallback navigationCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement NavigationCallback; otherwise this cast throws
        // ClassCastException during attach.
        navigationCallback = (NavigationCallback) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //orientation is locked to portrait
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A non-null bundle means the fragment is being recreated. The alarm is set for time 0,
        // which is already past, so it fires right away and launches MainActivity in a fresh
        // process. FLAG_CANCEL_CURRENT replaces any pending intent with the same request code.
        if (savedInstanceState != null) {
            //Restart the app from MainActivity when the fragment is being recreated
            Intent mStartActivity = new Intent(getActivity(), MainActivity.class);
            int mPendingIntentId = 123456;
            PendingIntent mPendingIntent = PendingIntent.getActivity(getActivity(), mPendingIntentId, mStartActivity,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, 0L, mPendingIntent);
            android.os.Process.killProcess(android.os.Process.myPid());

        }
        setRetainInstance(true);
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));
    }


    /*Fragment Transaction happened through it*/
    public void navigateFragment(Fragment fragment, boolean isBackStacked, String Tag, String anim, boolean onResume) {
        // Pan mode shifts the window to keep the focused field visible rather than resizing it.
        // The window is only touched while the fragment is attached to an activity.
        if (getActivity() != null) {
            getActivity().getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        navigationCallback.setNavigationFragment(fragment, isBackStacked,
                Tag, anim, onResume);

    }


}
