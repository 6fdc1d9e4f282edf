/*
 * Shows the signed-in user's connections on the watch, or an empty-state text when there are none.
 * onCreateView inflates the layout, binds the views in init, reads the stored session key, wires
 * the search and close buttons, and then starts the request. The listener callbacks fill or hide
 * the list and cache the result as JSON in shared settings. They dismiss the progress bar on both
 * success and error. init has to run before getUserData, because the callbacks write to the views
 * it binds.
 */
package com.dalrario.android.Connection.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dalrario.android.login.manager.ConnectionManager;
import com.dalrario.android.R;
import com.dalrario.android.adapter.FriendListAdapterWear;
import com.dalrario.android.base.BaseFragment;
import com.dalrario.android.base.NetworkEventListener;
import com.dalrario.android.base.ProgressBarDialog;
import com.dalrario.android.base.VolleyErrorHandling;
import com.dalrario.android.Bean.ConnectionBean;
import com.dalrario.android.search.ui.SearchUsers;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.Utils;

public class ConnectionFragment extends BaseFragment {
    private ProgressBar progressBar;
    private ListView mListView;
    private TextView search, close, emptyText;
    private ConnectionBean connectionBean;
    private String sessionKey;
    private FriendListAdapterWear friendListAdapter;

    public ConnectionFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_connection, container, false);
        init(rootView);
        // If no key has been saved, the empty default is read and passed to the request as it is.
        sessionKey = Utils.readSharedSetting(getActivity(), Constants.Pref.SESSIONKEY, "");
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchUsers.class);
                startActivity(intent);
                // The host activity is finished after the search screen is launched, so going back
                // from search does not return to this list.
                getActivity().finish();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        getUserData();
        return rootView;
    }

    private void init(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.wearable_list);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        search = (TextView) rootView.findViewById(R.id.search);
        close = (TextView) rootView.findViewById(R.id.close);
        emptyText = (TextView) rootView.findViewById(R.id.emptyText);
    }

    private void getUserData() {
        // The progress bar is shown before the request starts and is dismissed in both callbacks
        // below.
        ProgressBarDialog.getInstance().addProgressDialog(getActivity(), progressBar);
        ConnectionManager connectionManager = new ConnectionManager();
        NetworkEventListener listener = new NetworkEventListener() {
            @Override
            public void OnSuccess(Object object) {
                // A result of another type, or one that arrives after the screen has closed, leaves
                // the views unchanged, but the progress bar is still dismissed below.
                if (object != null && object instanceof ConnectionBean && getActivity() != null) {
                    connectionBean = (ConnectionBean) object;

                    Gson gson = new Gson();
                    // The whole bean is serialized with Gson and stored under CONNECTIONS_DATA,
                    // replacing whatever was cached there before.
                    String data = gson.toJson(connectionBean);

                    Utils.saveSharedSetting(getActivity().getApplicationContext(), Constants.Pref.CONNECTIONS_DATA, data);

                    // A non-empty list hides the empty text and shows the list; an empty list does
                    // the reverse.
                    if (connectionBean != null && !connectionBean.list.isEmpty()) {
                        emptyText.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        // A new adapter is built around each result, so the list always shows the
                        // latest response.
                        friendListAdapter = new FriendListAdapterWear(getActivity(), connectionBean);
                        mListView.setAdapter(friendListAdapter);

                    } else {
                        mListView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                    }
                }
                ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
            }

            @Override
            public void OnError(VolleyError exception) {
                // The progress bar is cleared first, then the error is passed to the shared Volley
                // error handler with this activity.
                ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
                VolleyErrorHandling.errorHandling(exception, getActivity());
            }
        };

        connectionManager.getUserData(listener, sessionKey);
    }
}
