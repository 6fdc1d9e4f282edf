/*
 * Shows the app's terms and conditions from a bundled HTML asset in a WebView. Views are bound
 * first, then the top padding is adjusted for the parallax layout when it applies. The close label
 * hands control back to the activity's back handling.
 */
package com.dalrario.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrario.android.base.BaseFragment;
import com.dalrario.android.utils.ParallexEffect;

/**
 * Terms and Services fragment for displaying the app terms & conditions to users
 */

public class TermsAndServices extends BaseFragment {

    private TextView close;
    private ProgressBar progressBar;
    private RelativeLayout parallexLayout;
    private WebView webview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_terms_services, container, false);

        // Must run first, because the padding, listener and load below use the fields it binds.
        init(rootView);
        // When the parallax effect applies, the layout is padded by the status bar height so
        // content sits below the bar.
        if (ParallexEffect.parallex(getActivity())) {
            parallexLayout.setPadding(0, ParallexEffect.getStatusBarHeight(getActivity()), 0, 0);
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the activity's back handling rather than removing the
                // fragment directly.
                getActivity().onBackPressed();
            }
        });
        // Loads the terms page packaged in the app's assets folder, so no network is needed.
        webview.loadUrl("file:///android_asset/terms.html");

        return rootView;
    }

    private void init(View rootView) {
        /*Bind views*/
        close = (TextView) rootView.findViewById(R.id.close);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        parallexLayout = (RelativeLayout) rootView.findViewById(R.id.parallexLayout);
        webview = (WebView) rootView.findViewById(R.id.webview);
    }
}
