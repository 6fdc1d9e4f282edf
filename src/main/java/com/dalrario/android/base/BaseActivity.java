/*
 * Gives every screen the base_activity layout and looks up its toolbar and header container right
 * after setContentView. Subclasses can therefore use toolbar and headerLL once super.onCreate
 * returns. When state is saved, it also puts an "alive" flag in the bundle.
 */
package com.dalrario.android.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import com.dalrario.android.R;

public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar toolbar;
    protected LinearLayout headerLL;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        init();
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        headerLL = (LinearLayout) findViewById(R.id.headerLayout);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("alive", true);
    }
}
