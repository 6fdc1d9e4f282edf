/*
 * Shows the signed-in user's name and profile images above a swipeable list of that user's
 * connections. Each time the fragment resumes it fetches the list through ConnectionManager when
 * online, caches the result as JSON under CONNECTIONS_DATA, and rebuilds the adapter; when offline
 * it rebuilds the list from that cache instead and shows the network alert. The connectionBean
 * field is shared by the adapter, row clicks and deletes, so list positions are used directly as
 * indexes into connectionBean.list. Pull-to-refresh reruns the same fetch, and swiping a row
 * exposes a delete button that removes the connection on the server and then locally. onCreateView
 * sets gson and the views, which onResume relies on, and Android runs it before onResume.
 */
package com.dalrario.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dalrario.android.Bean.ConnectionBean;
import com.dalrario.android.Bean.FriendList;
import com.dalrario.android.Bean.RequestBean;
import com.dalrario.android.adapter.FriendListAdapter;
import com.dalrario.android.base.BaseFragment;
import com.dalrario.android.base.NetworkEventListener;
import com.dalrario.android.base.NetworkUtil;
import com.dalrario.android.base.ProgressBarDialog;
import com.dalrario.android.base.VolleyErrorHandling;
import com.dalrario.android.base.view.FrescoImageView;
import com.dalrario.android.base.view.ImageWrapper;
import com.dalrario.android.login.bean.UserBean;
import com.dalrario.android.login.manager.ConnectionManager;
import com.dalrario.android.swipe_listview.SwipeMenu;
import com.dalrario.android.swipe_listview.SwipeMenuCreator;
import com.dalrario.android.swipe_listview.SwipeMenuItem;
import com.dalrario.android.swipe_listview.SwipeMenuListView;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.ParallexEffect;
import com.dalrario.android.utils.Utils;

/** Add list of connections existing w.r.t user has been implemented here
 */

public class ConnectionFragment extends BaseFragment {

    /**
     * Passed to ProgressBarDialog so each network call shows it and every callback path dismisses
     * it.
     */
    private ProgressBar progressBar;
    private TextView name, search, settings;
    private FrescoImageView profileImage;
    private ImageView blurImage;
    private Gson gson;
    private UserBean user;
    private Bundle bundle;
    private SwipeMenuListView listView;
    private FriendListAdapter friendListAdapter;
    /**
     * Written by the scroll listener on each scroll event; currentVisibleItemCount and
     * currentScrollState are then read by isScrollCompleted.
     */
    private int currentVisibleItemCount;
    private int currentScrollState;
    private int currentFirstVisibleItem;
    private int totalItem;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read from the "navigate" argument; when true, SearchUsers opens as soon as the view is
     * created.
     */
    private boolean navigate;
    /**
     * Holds the list from the server or from the cache; row clicks and deletes index into its list
     * by list-view position.
     */
    private ConnectionBean connectionBean;
    private RelativeLayout parallexLayout;

    /**
     * Runs on every resume, so the list is refetched each time the user comes back to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (NetworkUtil.isOnline()) {
            getUserData();
        } else {
            // The null and empty checks below cover the case where no usable cache was saved.
            String data = Utils.readSharedSetting(getActivity().getApplicationContext(), Constants.Pref.CONNECTIONS_DATA, "");
            connectionBean = gson.fromJson(data, ConnectionBean.class);
            // The list is shown only when at least one connection exists; otherwise it is hidden.
            if (connectionBean != null && !connectionBean.list.isEmpty()) {
                listView.setVisibility(View.VISIBLE);
                friendListAdapter = new FriendListAdapter(getActivity(), connectionBean);
                listView.setAdapter(friendListAdapter);
            } else {
                listView.setVisibility(View.GONE);
            }
            // No request is made offline, so any progress indicator is dismissed here.
            ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
            NetworkUtil.showAlert(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_connection, container, false);

		//initailizing variables..
        init(rootView);

        // Created here rather than in onResume; the offline branch of onResume needs it.
        gson = new Gson();
        bundle = getArguments();
        //get user data from local
        String userData = Utils.readSharedSetting(getActivity().getApplicationContext(), Constants.Pref.USER_DATA, "");
        // setUI dereferences user, so USER_DATA must already hold stored user data when this
        // screen opens.
        user = gson.fromJson(userData, UserBean.class);

        //To setUI.
        setUI();

        if (bundle != null) {
            navigate = bundle.getBoolean("navigate");
        }
        if (navigate) {
            ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
            Intent intent = new Intent(getActivity(), SearchUsers.class);
            startActivity(intent);
        }

        //Pads the layout below the status bar when the parallax effect applies.
        if (ParallexEffect.parallex(getActivity())){
            // The top padding equals the status bar height, so content starts below it.
            parallexLayout.setPadding(0,ParallexEffect.getStatusBarHeight(getActivity()),0,0);
        }

		//Click listener for settings  button click listener.
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateFragment(new SettingsFragment(), true, "SettingsFragment", null, true);
            }
        });

        //To refresh content
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });

        //create menu side content
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity().getApplicationContext());
                openItem.setBackground(R.color.delete_bg_color);
                // Converts 80 dp to pixels, e.g. 160 px on a screen with density 2.0.
                openItem.setWidth(dp2px(80));
                openItem.setTitle(R.string.delete_txt);
                openItem.setTitleSize(16);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        // Every row gets the same single delete item built by this creator.
        listView.setMenuCreator(creator);

		//delete a connection on trigger of this listener
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the delete item, the only item the creator adds.
                switch (index) {
                    case 0:
                        if (NetworkUtil.isOnline()) {
                            deleteConnection(position);
                        } else {
                            // Offline, the row stays in place and only the alert is shown.
                            NetworkUtil.showAlert(ConnectionFragment.this);
                        }

                        break;
                }
                return false;
            }
        });

        //To open FriendDetailFragment
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes adapter rows are in the same order as connectionBean.list.
                FriendList friendList = connectionBean.list.get(position);
                FriendDetailFragment friendDetailFragment = new FriendDetailFragment();
                Bundle bundle = new Bundle();
                // FriendDetailFragment reads this Parcelable back from its arguments under the
                // same FRIEND_LIST key.
                bundle.putParcelable(Constants.Pref.FRIEND_LIST, friendList);
                friendDetailFragment.setArguments(bundle);
                navigateFragment(friendDetailFragment, true, "connectionFragment", null, false);
            }
        });

		//Tracks the scroll state and position of the list.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int mLastFirstVisibleItem=0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                currentScrollState = scrollState;
                // With 10 rows the count is 10, so isScrollCompleted runs once the last visible
                // position reaches 9, the final row.
                int threshold=1;
                int count=listView.getCount();
                if(listView.getLastVisiblePosition()>=count-threshold){
                    isScrollCompleted();
                }
            }

            public void isScrollCompleted() {
                if (currentVisibleItemCount > 0 && currentScrollState == SCROLL_STATE_IDLE) {
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Cached in fields so the scroll-state callback can read the latest values.
                currentFirstVisibleItem = firstVisibleItem;
                currentVisibleItemCount = visibleItemCount;
                totalItem = totalItemCount;
                if (view.getId() == view.getId()) {
                    final int currentFirstVisibleItem = view.getFirstVisiblePosition();
                    mLastFirstVisibleItem = currentFirstVisibleItem;
                }
            }
        });

        //Responsible for opening SearchUsers activity.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),SearchUsers.class);
                startActivity(intent);
            }
        });
        return rootView;
    }

    /**
     * Scales density-independent pixels by the display metrics and truncates to int, e.g. 80 dp at
     * density 1.5 gives 120.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

	/** This is a init method which responsible for initializing the variables used in this Class
	*
	*   @Param: root view
	*
	*/
    private void init(View rootView) {
        // Looks up every view this fragment uses; all of these ids must exist in
        // fragment_connection.
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        blurImage = (ImageView) rootView.findViewById(R.id.blurImage);
        profileImage = (FrescoImageView) rootView.findViewById(R.id.profileImage);
        name = (TextView) rootView.findViewById(R.id.name);
        search = (TextView) rootView.findViewById(R.id.search);
        settings = (TextView) rootView.findViewById(R.id.settings);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        listView = (SwipeMenuListView) rootView.findViewById(R.id.listView);
        parallexLayout=(RelativeLayout)rootView.findViewById(R.id.parallexLayout);
    }

    /**
     * Requires user to be non-null. A blank first name shows as empty text. The blur image gets
     * the full URL built from IMAGE_BASE_URL, while detailDisplayImage gets the raw profilePic
     * plus the profile_icon drawable id, resolved by name at runtime.
     */
    private void setUI() {
        //display the user name
        name.setText(Utils.isNotBlank(user.firstName) ? user.firstName : "");
        //user profilePic as blur image for the parallax effect
        ImageWrapper.getBlurImage(Constants.IMAGE_BASE_URL + user.profilePic, blurImage, getActivity());
        //user profile pic
        ImageWrapper.detailDisplayImage(profileImage, user.profilePic, Constants.Pref.IMAGE_KEY, getActivity().getResources().getIdentifier("profile_icon", "drawable", getActivity().getPackageName()), true);
    }

    /**
     * Shows progress and sends a delete for the user_id of the row at position, which is read when
     * the call is built. The row is removed locally only when the server returns a RequestBean
     * whose response is true.
     */
    private void deleteConnection(final int position) {
        ProgressBarDialog.getInstance().addProgressDialog(getActivity(), progressBar);
        new ConnectionManager().deleteConnection(new NetworkEventListener() {
            @Override
            public void OnSuccess(Object object) {
                if (object != null && object instanceof RequestBean) {
                    // Removing by position and then notifying the adapter updates the visible list
                    // without refetching.
                    if (((RequestBean) object).response && connectionBean != null && !connectionBean.list.isEmpty()) {
                        connectionBean.list.remove(position);
                        friendListAdapter.notifyDataSetChanged();
                    }
                }
                // Progress is dismissed on every success outcome, even when nothing was removed.
                ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
            }

            @Override
            public void OnError(VolleyError exception) {
                ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
                // On failure the list is left unchanged and the Volley error goes to the shared
                // handler.
                VolleyErrorHandling.errorHandling(exception, getActivity());
            }
        }, connectionBean.list.get(position).friend.user_id);
    }

    /**
     * Used by onResume and by pull-to-refresh. A successful ConnectionBean replaces
     * connectionBean, is cached, and rebuilds the adapter. The getActivity() check skips this work
     * when the fragment is no longer attached, since saving and building the adapter both need the
     * activity.
     */
    private void getUserData() {
        ProgressBarDialog.getInstance().addProgressDialog(getActivity(), progressBar);
        new ConnectionManager().getUserData(new NetworkEventListener() {
            @Override
            public void OnSuccess(Object object) {
                if (object != null && object instanceof ConnectionBean && getActivity()!=null) {
                    connectionBean = (ConnectionBean) object;
                    Gson gson = new Gson();
                    String data = gson.toJson(connectionBean);
                    // This cached copy is what the offline branch of onResume shows.
                    Utils.saveSharedSetting(getActivity().getApplicationContext(), Constants.Pref.CONNECTIONS_DATA, data);
                    if (connectionBean != null && !connectionBean.list.isEmpty()) {
                        listView.setVisibility(View.VISIBLE);
                        friendListAdapter = new FriendListAdapter(getActivity(), connectionBean);
                        listView.setAdapter(friendListAdapter);
                    } else {
                        listView.setVisibility(View.GONE);
                    }
                    // Stops the pull-to-refresh spinner once new data has been applied.
                    swipeRefreshLayout.setRefreshing(false);
                }
                ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
            }

            @Override
            public void OnError(VolleyError exception) {
                // Stops the spinner on failure too, so the refresh gesture can be used again.
                swipeRefreshLayout.setRefreshing(false);
                ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
                VolleyErrorHandling.errorHandling(exception, getActivity());
            }
        });
    }

    /**
     * Offline, the spinner is stopped at once because no callback would ever stop it.
     */
    private void refreshContent() {
        if (NetworkUtil.isOnline()) {
            getUserData();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            NetworkUtil.showAlert(this);
        }
    }
}
