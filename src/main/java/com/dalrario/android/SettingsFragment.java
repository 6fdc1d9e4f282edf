/*
 * Shows the signed-in user's social settings and a logout button. onCreateView inflates the
 * layout, sends logout to the host activity, shows the progress bar and starts the settings
 * request. Both listener paths hide the bar first; success then fills the text view with one
 * setting per line, and failure is reported through VolleyErrorHandling.
 */
package com.dalrario.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dalrario.android.base.ActionBarActivity;
import com.dalrario.android.base.BaseFragment;
import com.dalrario.android.base.NetworkEventListener;
import com.dalrario.android.base.ProgressBarDialog;
import com.dalrario.android.base.VolleyErrorHandling;
import com.dalrario.android.login.bean.SocialSettingList;
import com.dalrario.android.login.manager.LoginManager;

/**
 * The user's social settings, and logout.
 */
public class SettingsFragment extends BaseFragment {

    private TextView socialSettings;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        socialSettings = (TextView) rootView.findViewById(R.id.socialSettings);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // The cast requires the host to be an ActionBarActivity; any other host throws
        // ClassCastException when logout is tapped.
        rootView.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActionBarActivity) getActivity()).logout();
            }
        });

        // The bar is shown before the request starts, so each of the two listener paths below has
        // to dismiss it.
        ProgressBarDialog.getInstance().addProgressDialog(getActivity(), progressBar);
        LoginManager.getSocialConnectionsSettings(getActivity(), new NetworkEventListener() {
            @Override
            public void OnSuccess(Object object) {
                ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
                // An answer of any other type is ignored, leaving the text unchanged with the bar
                // already hidden.
                if (object instanceof SocialSettingList) {
                    // TextUtils.join calls toString on each ConnectionSettings, so settings A with
                    // value x and B with value y become "A: x" and "B: y" on two lines; an empty
                    // list sets empty text.
                    socialSettings.setText(TextUtils.join("\n", ((SocialSettingList) object).list));
                }
            }

            @Override
            public void OnError(VolleyError exception) {
                // If the fragment has been detached when the answer arrives, getActivity() is null
                // and errorHandling returns without a dialog.
                ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
                VolleyErrorHandling.errorHandling(exception, getActivity());
            }
        });
        return rootView;
    }
}
