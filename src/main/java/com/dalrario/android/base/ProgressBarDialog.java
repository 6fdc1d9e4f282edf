/*
 * Acts as a single shared instance that shows a ProgressBar and makes the activity window ignore
 * touches while work runs, recording that state in inProgress for getProgress. addProgressDialog
 * and dismissProgressDialog are meant as a pair, because only dismiss clears FLAG_NOT_TOUCHABLE.
 * Every caller shares the one flag.
 */
package com.dalrario.android.base;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class ProgressBarDialog {


    private boolean inProgress = false;
    private static ProgressBarDialog sInstance;


    private ProgressBarDialog() {
    }

    /**
     * Creates the instance on first call without locking, then returns the same one on every later
     * call.
     */
    public static ProgressBarDialog getInstance() {
        if (sInstance != null) {
            return sInstance;
        } else {
            sInstance = new ProgressBarDialog();
            return sInstance;
        }
    }

    public void addProgressDialog(Activity context, ProgressBar mProgressBar) {
        if (context != null && mProgressBar != null) {
            context.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mProgressBar.setVisibility(View.VISIBLE);
            inProgress = true;
        }
    }

    /**
     * Unlike add, only the activity is checked here, so mProgressBar must be non-null. The bar
     * becomes INVISIBLE, which keeps its layout space.
     */
    public void dismissProgressDialog(Activity context, ProgressBar mProgressBar) {
        if (context != null) {
            context.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            inProgress = false;
        }
    }


    public boolean getProgress() {
        return inProgress;
    }
}
