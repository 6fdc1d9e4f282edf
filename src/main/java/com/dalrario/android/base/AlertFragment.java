/*
 * Shows a message dialog whose text and buttons come from the fragment arguments, and sends button
 * taps back to the hosting activity. The layout is inflated, its views are looked up and both
 * buttons are hidden. The arguments then reveal only the buttons flagged true and may turn on
 * logout. Taps cast the host to BaseActivity, so the fragment must be hosted there.
 */
package com.dalrario.android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.android.BaseActivity;
import com.dalrario.android.R;

public class AlertFragment extends BaseFragment {

    private TextView message;
    private ImageView cancel, ok;
    private Bundle bundle;
    /**
     * Set only from a true logout argument; otherwise an ok tap just dismisses the dialog.
     */
    private boolean logout = false;

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.alert_dialog,
                container, false);
        init(rootView);

        bundle = getArguments();
        if(bundle != null) {
            if (bundle.containsKey("message")) {
                // String.valueOf takes any stored type, so a message that is not a string still
                // shows as text.
                message.setText(String.valueOf(bundle.get("message")));
            }
            if (bundle.containsKey("positiveButton")) {
                if (bundle.getBoolean("positiveButton")) {
                    ok.setVisibility(View.VISIBLE);
                }
            }
            if (bundle.containsKey("negativeButton")) {
                if (bundle.getBoolean("negativeButton")) {
                    cancel.setVisibility(View.VISIBLE);
                }
            }
            if (bundle.containsKey("logout")) {
                if (bundle.getBoolean("logout")) {
                    logout = bundle.getBoolean("logout");
                }
            }

        }
        // Ok dismisses through the activity first, then logs out if logout was turned on.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).dismissFragment();
                if(logout){
                    ((BaseActivity) getActivity()).logout();
                }else {
                    ((BaseActivity) getActivity()).dismissFragment();
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).dismissFragment();
            }
        });



        return rootView;
    }

    private void init(View rootView) {
        message = (TextView) rootView.findViewById(R.id.message);
        cancel = (ImageView) rootView.findViewById(R.id.cancel);
        ok = (ImageView) rootView.findViewById(R.id.ok);
        // Both start hidden, so a button appears only when its argument is present and true.
        cancel.setVisibility(View.GONE);
        ok.setVisibility(View.GONE);
    }
}
