/*
 * Shows nearby users one at a time and lets the viewer skip, mark as seen, or share chosen contact
 * settings with the user on screen. The user list, the firstSearch flag and the cached social
 * settings live on the hosting SearchUsers activity, so they survive as this fragment replaces
 * itself. A first display fetches people around the stored latitude and longitude, stores the
 * result on the activity, then navigates to a new SearchFragment that renders the head of that
 * list. Each later step (skip, seen, friend added) removes the head and navigates to a new
 * instance again, so every user is drawn by a fresh onCreateView. Each network call shows the
 * progress bar and hides it on both success and error.
 */
package com.dalrario.android.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dalrario.android.R;
import com.dalrario.android.base.BaseFragment;
import com.dalrario.android.base.ErrorDialog;
import com.dalrario.android.base.NetworkEventListener;
import com.dalrario.android.base.OnSwipeTouchListener;
import com.dalrario.android.base.ProgressBarDialog;
import com.dalrario.android.base.VolleyErrorHandling;
import com.dalrario.android.base.view.FrescoImageView;
import com.dalrario.android.base.view.ImageWrapper;
import com.dalrario.android.login.bean.AddFreindBean;
import com.dalrario.android.login.bean.ResponseBoolean;
import com.dalrario.android.login.bean.SocialSettingList;
import com.dalrario.android.login.bean.UserBean;
import com.dalrario.android.login.bean.UsersList;
import com.dalrario.android.login.manager.LoginManager;
import com.dalrario.android.search.ui.SearchUsers;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.Utils;

/**
 * Holds no user data itself beyond the current share selection; everything that must outlive one
 * screen is read from and written to the SearchUsers activity, so getActivity() must be that type
 * whenever any handler runs.
 */
public class SearchFragment extends BaseFragment {
    private Bundle bundle;
    private ProgressBar progressBar;
    private LinearLayout searchingLayout, infoShareLayout, facebookLayout,
            twitterLayout, instagramLayout, snapchatLayout, phoneLayout;
    private RelativeLayout searchFoundLayout, swipeLayout;
    private LinearLayout likeDislikeLayout, login_via_social;
    private ImageView profileImage, userImageView, cancel, shareInfoDone,
            dislike, like, phoneUnselect, phoneSelect, fbUnselect, fbSelect,
            twitterUnselect, twitterSelect, instagramUnselect,
            instagramSelect, snapchatUnselect, snapchatSelect;
    private TextView name, age, noUserFoundText,scanAgainText , dot, dismissText,shareText;
    /**
     * Collects the setting values the viewer chose to share; a new bean is built with each
     * fragment instance, and a new instance follows every advance, so choices are not carried over
     * to the next user.
     */
    private AddFreindBean addFreindBean = new AddFreindBean();
    /**
     * Stays false unless the fragment arguments carry the session error key with a true value.
     */
    private boolean sessionError = false;

    public SearchFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init must run before anything below, because every listener and display step reads the
        // view fields it fills.
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        init(rootView);

        bundle = getArguments();
        // The argument key is the text of a string resource rather than a constant, so the sender
        // must use the same resource to set it.
        if (bundle != null && bundle.containsKey(getString(R.string.sessionErrorText))) {
            sessionError = bundle.getBoolean(getString(R.string.sessionErrorText));
        }
        // On a session error only the dialog is shown and no search starts, but the click
        // listeners below are still attached.
        if (sessionError) {
            ErrorDialog.sessionEnded(getActivity(), getActivity().getString(R.string.error), getString(R.string.session_error));
        } else {

            // A stored latitude of "0" is the marker for no known location; any other value is
            // parsed as a double for the search.
            if (!Utils.readSharedSetting(getActivity(), Constants.Pref.LAT, "").equals("0")) { // location found
                // The flag is cleared before the request starts, so the instance created after
                // results arrive takes the else branch and shows the head of the list instead of
                // searching again.
                if (((SearchUsers) getActivity()).firstSearch) { // first search for 1600
                    ((SearchUsers) getActivity()).firstSearch = false;

                    searchingLayout.setVisibility(View.VISIBLE);
                    searchFoundLayout.setVisibility(View.GONE);

                    searchPeopleAround(Double.parseDouble(Utils.readSharedSetting(getActivity(), Constants.Pref.LAT, "")),
                            Double.parseDouble(Utils.readSharedSetting(getActivity(), Constants.Pref.Lon, "")), "1600");
                } else { // show first user of the list
                    // Only the head of the list, index 0, is ever shown; advancing works by
                    // removing that element, not by keeping an index.
                    if (((SearchUsers) getActivity()).usersList != null && !((SearchUsers) getActivity()).usersList.list.isEmpty()) {
                        searchFoundLayout.setVisibility(View.VISIBLE);
                        searchingLayout.setVisibility(View.GONE);

                        UserBean userBean = ((SearchUsers) getActivity()).usersList.list.get(0);
                        // The fallback image is looked up by resource name at run time, so the
                        // drawable named default_user_image must exist in the app package.
                        ImageWrapper.detailDisplayImage(profileImage, userBean.profilePic,
                                "imagekey", getActivity().getResources().getIdentifier("default_user_image",
                                        "drawable", getActivity().getPackageName()), false);
                        // A blank first name shows as empty text rather than the raw value.
                        name.setText(Utils.isNotBlank(userBean.firstName) ? userBean.firstName : "");
                        // An age of 0 is shown as empty text; for example age 0 gives "" and the
                        // dot below is hidden, while age 27 gives "27" and the dot shows.
                        age.setText((userBean.age != 0) ? (userBean.age + "") : "");
                        if (Utils.isBlank(age.getText().toString())) {
                            dot.setVisibility(View.INVISIBLE);
                        } else {
                            dot.setVisibility(View.VISIBLE);
                        }
                        if (userBean.gender.equals("M")) {
                        } else if (userBean.gender.equals("F")) {
                        } else if (userBean.gender.equals("T")) {
                        }

                    } else {
                        // no users
                        noUserFoundText.setText(getString(R.string.noUserFoundText));
                    }
                }
            } else {
                // Without a location the message view is made visible and both result layouts keep
                // their layout defaults.
                noUserFoundText.setVisibility(View.VISIBLE);
                // location not found
                noUserFoundText.setText(getString(R.string.LocationNotFoundText));
            }
        }

        // Skips the current user locally: the head is removed with no server call, and a new
        // SearchFragment shows the next one. On an empty or missing list nothing happens.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((SearchUsers) getActivity()).usersList != null && !((SearchUsers) getActivity()).usersList.list.isEmpty()) {
                    ((SearchUsers) getActivity()).usersList.list.remove(0);
                    navigateFragment(new SearchFragment(), false, "SearchFragment", Constants.Pref.LeftToRight, false);
                }
            }
        });
        // Leaves search entirely, the same as a right swipe.
        dismissText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });

        // Unlike cancel, the head is not removed here; it is removed only after the seen-list call
        // succeeds, through addPersonToSeen and swipeLeft.
        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // add user to seen list
                if (((SearchUsers) getActivity()).usersList != null && !((SearchUsers) getActivity()).usersList.list.isEmpty()) {
                    addPersonToSeen(((SearchUsers) getActivity()).usersList.list.get(0).userId);
                }
            }
        });

        // Switches from the profile card to the share panel for the same head user; nothing is
        // sent until shareInfoDone is pressed.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // show share info layout with social connections
                likeDislikeLayout.setVisibility(View.GONE);
                searchingLayout.setVisibility(View.GONE);
                searchFoundLayout.setVisibility(View.GONE);

                infoShareLayout.setVisibility(View.VISIBLE);
                login_via_social.setVisibility(View.VISIBLE);

                UserBean userBean = ((SearchUsers) getActivity()).usersList.list.get(0);
                ImageWrapper.detailDisplayImage(userImageView, userBean.profilePic,
                        "imagekey", getActivity().getResources().getIdentifier("default_user_image",
                                "drawable", getActivity().getPackageName()), true);

                shareText.setVisibility(View.VISIBLE);

                // Worked example: with name "Ana", nametx is " Ana" and sharetxt becomes the
                // resource text followed by " Ana?"; the replace then wraps " Ana" in a white bold
                // font tag, which Html.fromHtml renders as styled text.
                String nametx = " "+name.getText().toString();
                String sharetxt = getResources().getString(R.string.shareText)+nametx+"?";
                sharetxt = sharetxt.replace(nametx,"<font color='#ffffff'> <b>"+nametx+"</b></font>");
                shareText.setText(Html.fromHtml(sharetxt));

                // get social user connections
                String socialSetting = Utils.readSharedSetting(getActivity().getApplicationContext(), Constants.Pref.SocialSetting, "");
                // Settings are kept as JSON in shared preferences; they are parsed with Gson only
                // when the activity has no list yet, so later likes reuse the parsed copy. Without
                // stored JSON the list is fetched, and the rows are shown in that request's
                // success callback instead.
                if (Utils.isNotBlank(socialSetting)) {
                    if (((SearchUsers) getActivity()).socialSettingList == null) {
                        Gson gson = new Gson();
                        ((SearchUsers) getActivity()).socialSettingList = gson.fromJson(socialSetting, SocialSettingList.class);
                    }

                    // show UI
                    showSocialListUI(((SearchUsers) getActivity()).socialSettingList);
                } else {
                    // call api
                    getSocialConnectionsSettings();
                }
            }
        });

        scanAgainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // search again for around 1600 radius
                if (!Utils.readSharedSetting(getActivity(), Constants.Pref.LAT, "").equals("0")) {
                    searchPeopleAround(Double.parseDouble(Utils.readSharedSetting(getActivity(), Constants.Pref.LAT, "")),
                            Double.parseDouble(Utils.readSharedSetting(getActivity(), Constants.Pref.Lon, "")), "1600");
                } else {
                    ErrorDialog.sessionEnded(getActivity(), getActivity().getString(R.string.error), getString(R.string.loc_not_found));
                }
            }
        });

        /*******
        * share phone connection with selected user */
        phoneUnselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each unselected icon adds the viewer's value for that setting to the share list
                // and swaps to its selected icon. A null value from Utils.getSetting leaves both
                // the list and the icons as they were.
                String sharedSettingBean = Utils.getSetting(((SearchUsers) getActivity()).socialSettingList, Constants.Pref.Phone);
                if (sharedSettingBean != null) {
                    // Because the unselected icon hides itself on success, the same setting cannot
                    // be added twice through this handler.
                    addFreindBean.list.add(sharedSettingBean);
                    phoneUnselect.setVisibility(View.GONE);
                    phoneSelect.setVisibility(View.VISIBLE);
                }
            }
        });

        /****
         * share facebook connection with selected user */
        fbUnselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sharedSettingBean = Utils.getSetting(((SearchUsers) getActivity()).socialSettingList, Constants.Pref.Facebook);
                if (sharedSettingBean != null) {
                    addFreindBean.list.add(sharedSettingBean);
                    fbUnselect.setVisibility(View.GONE);
                    fbSelect.setVisibility(View.VISIBLE);
                }
            }
        });

         /****
         * share twitter connection with selected user */
        twitterUnselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sharedSettingBean = Utils.getSetting(((SearchUsers) getActivity()).socialSettingList, Constants.Pref.Twitter);
                if (sharedSettingBean != null) {
                    addFreindBean.list.add(sharedSettingBean);
                    twitterUnselect.setVisibility(View.GONE);
                    twitterSelect.setVisibility(View.VISIBLE);
                }
            }
        });

         /****
         * share instagram connection with selected user */
        instagramUnselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sharedSettingBean = Utils.getSetting(((SearchUsers) getActivity()).socialSettingList, Constants.Pref.Instagram);
                if (sharedSettingBean != null) {
                    addFreindBean.list.add(sharedSettingBean);
                    instagramUnselect.setVisibility(View.GONE);
                    instagramSelect.setVisibility(View.VISIBLE);
                }
            }
        });

         /****
         * share snapchat connection with selected user */
        snapchatUnselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sharedSettingBean = Utils.getSetting(((SearchUsers) getActivity()).socialSettingList, Constants.Pref.Snapchat);
                if (sharedSettingBean != null) {
                    addFreindBean.list.add(sharedSettingBean);
                    snapchatUnselect.setVisibility(View.GONE);
                    snapchatSelect.setVisibility(View.VISIBLE);
                }
            }
        });

        /****
         * remove phone connection  */
        phoneSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each selected icon undoes its matching add: List.remove(Object) drops the first
                // equal value and the icons swap back.
                String sharedSettingBean = Utils.getSetting(((SearchUsers) getActivity()).socialSettingList, Constants.Pref.Phone);
                if (sharedSettingBean != null) {
                    addFreindBean.list.remove(sharedSettingBean);
                    phoneUnselect.setVisibility(View.VISIBLE);
                    phoneSelect.setVisibility(View.GONE);
                }
            }
        });

        /****
         * remove facebook connection  */
        fbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sharedSettingBean = Utils.getSetting(((SearchUsers) getActivity()).socialSettingList, Constants.Pref.Facebook);
                if (sharedSettingBean != null) {
                    addFreindBean.list.remove(sharedSettingBean);
                    fbUnselect.setVisibility(View.VISIBLE);
                    fbSelect.setVisibility(View.GONE);
                }
            }
        });

        /****
         * remove twitter connection  */
        twitterSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sharedSettingBean = Utils.getSetting(((SearchUsers) getActivity()).socialSettingList, Constants.Pref.Twitter);
                if (sharedSettingBean != null) {
                    addFreindBean.list.remove(sharedSettingBean);
                    twitterUnselect.setVisibility(View.VISIBLE);
                    twitterSelect.setVisibility(View.GONE);
                }
            }
        });

        /****
         * remove instagram connection  */
        instagramSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sharedSettingBean = Utils.getSetting(((SearchUsers) getActivity()).socialSettingList, Constants.Pref.Instagram);
                if (sharedSettingBean != null) {
                    addFreindBean.list.remove(sharedSettingBean);
                    instagramUnselect.setVisibility(View.VISIBLE);
                    instagramSelect.setVisibility(View.GONE);
                }
            }
        });

        /****
         * remove snapchat connection  */
        snapchatSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sharedSettingBean = Utils.getSetting(((SearchUsers) getActivity()).socialSettingList, Constants.Pref.Snapchat);
                if (sharedSettingBean != null) {
                    addFreindBean.list.remove(sharedSettingBean);
                    snapchatUnselect.setVisibility(View.VISIBLE);
                    snapchatSelect.setVisibility(View.GONE);
                }
            }
        });


        // Sends only when at least one setting was chosen; the friend id is taken from the current
        // head user just before the request.
        shareInfoDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // call api to add friend and come back to fragment
                if (addFreindBean != null && !addFreindBean.list.isEmpty()) {
                    addFreindBean.friendId = ((SearchUsers) getActivity()).usersList.list.get(0).userId;
                    addFreind(addFreindBean);
                }

            }
        });
        // A left swipe acts like cancel (skip with no server call) and a right swipe acts like
        // dismissText.
        swipeLayout.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeLeft() {
                // The super calls run first so the base touch listener's own handling is kept
                // before this fragment's action.
                super.onSwipeLeft();
                swipeLeft();
            }
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                closeSearch();
            }
        });

        return rootView;
    }

    /**
     * Finishing the host activity after starting ConnectionList means back navigation does not
     * return to the search screens.
     */
    private void closeSearch(){
        Intent intent = new Intent(getActivity(), ConnectionList.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Shared advance step used by the left swipe and by the success paths of addFreind and
     * addPersonToSeen. The new instance sees the shortened list, so it shows the next user, or the
     * no-user text once the list is empty.
     */
    private void swipeLeft(){
        if (((SearchUsers) getActivity()).usersList != null && !((SearchUsers) getActivity()).usersList.list.isEmpty()) {
            ((SearchUsers) getActivity()).usersList.list.remove(0);
            navigateFragment(new SearchFragment(), false, "SearchFragment", Constants.Pref.LeftToRight, false);
        }
    }

    /***
     * call api to add friend and come back to same fragment for next user search
     * @param addFreindBean */
    private void addFreind(AddFreindBean addFreindBean) {
        // The progress bar is hidden on both callback paths. If success returns anything other
        // than a ResponseBoolean, the same user stays on screen with the share panel still open.
        ProgressBarDialog.getInstance().addProgressDialog(getActivity(), progressBar);
        LoginManager.addFriend(addFreindBean, getActivity(), new NetworkEventListener() {
            @Override
            public void OnSuccess(Object object) {
                ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
                if (object != null) {
                    if (object instanceof ResponseBoolean) {
                        // show next user in same sub fragment
                        swipeLeft();
                    }
                }
            }

            @Override
            public void OnError(VolleyError exception) {
                ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
                // Error reporting is left to VolleyErrorHandling; the list and the share selection
                // are left unchanged, so the viewer can press done again.
                VolleyErrorHandling.errorHandling(exception, getActivity());
            }
        });
    }

    /***
     * add person to seen list and show the next user
     * @param userId */
    private void addPersonToSeen(String userId) {
        // The head is removed only after the server confirms with a ResponseBoolean; on error the
        // same user stays shown.
        ProgressBarDialog.getInstance().addProgressDialog(getActivity(), progressBar);
        LoginManager.addToSeenList(userId, getActivity(), new NetworkEventListener() {
            @Override
            public void OnSuccess(Object object) {
                ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
                if (object != null) {
                    if (object instanceof ResponseBoolean) {
                        // show next user in same sub fragment
                        swipeLeft();
                    }
                }
            }

            @Override
            public void OnError(VolleyError exception) {
                ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
                VolleyErrorHandling.errorHandling(exception, getActivity());
            }
        });
    }

    /****
     * call api to get social user setting */
    private void getSocialConnectionsSettings() {
        ProgressBarDialog.getInstance().addProgressDialog(getActivity(), progressBar);
        // The result is stored on the activity but not written back to shared preferences, so a
        // new activity without stored JSON fetches it again.
        LoginManager.getSocialConnectionsSettings(getActivity(), new NetworkEventListener() {
            @Override
            public void OnSuccess(Object object) {
                ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
                // The instanceof test is already false for null, so a null result simply leaves
                // the rows hidden.
                if (object instanceof SocialSettingList && object != null) {
                    ((SearchUsers) getActivity()).socialSettingList = (SocialSettingList) object;
                    // set UI
                    showSocialListUI(((SearchUsers) getActivity()).socialSettingList);

                }
            }

            @Override
            public void OnError(VolleyError exception) {
                ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
                VolleyErrorHandling.errorHandling(exception, getActivity());
            }
        });
    }

    /**
     * Makes visible the row and unselected icon for each setting whose name matches one of five
     * exact, case-sensitive strings. Names that match none are skipped, and rows for settings the
     * viewer lacks keep their layout visibility, so only owned settings can be toggled.
     */
    private void showSocialListUI(SocialSettingList socialSettingList) {
        for (int i = 0; i < socialSettingList.list.size(); i++) {
            if (socialSettingList.list.get(i).setting.equals("Facebook")) {
                facebookLayout.setVisibility(View.VISIBLE);
                fbUnselect.setVisibility(View.VISIBLE);
            } else if (socialSettingList.list.get(i).setting.equals("Instagram")) {
                instagramLayout.setVisibility(View.VISIBLE);
                instagramUnselect.setVisibility(View.VISIBLE);
            } else if (socialSettingList.list.get(i).setting.equals("Phone")) {
                phoneLayout.setVisibility(View.VISIBLE);
                phoneUnselect.setVisibility(View.VISIBLE);
            } else if (socialSettingList.list.get(i).setting.equals("Snapchat")) {
                snapchatLayout.setVisibility(View.VISIBLE);
                snapchatUnselect.setVisibility(View.VISIBLE);
            } else if (socialSettingList.list.get(i).setting.equals("Twitter")) {
                twitterLayout.setVisibility(View.VISIBLE);
                twitterUnselect.setVisibility(View.VISIBLE);
            }
        }
    }


    /***
     * @param lat  of current location
     * @param lon  of current location
     *             call api to get near by people on the given radius */
    private void searchPeopleAround(double lat, double lon, String radius) {
        // The status text is set before the request so the viewer sees the searching message while
        // it runs.
        noUserFoundText.setText(getString(R.string.searchingForUserText));
        ProgressBarDialog.getInstance().addProgressDialog(getActivity(), progressBar);
        // The radius is passed to LoginManager as a string, such as the "1600" used by both
        // callers.
        LoginManager.getPeopleAround(lat, lon, radius, getActivity(), new NetworkEventListener() {
            @Override
            public void OnSuccess(Object object) {
                ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
                if (object != null) {
                    // A new result replaces any list already on the activity, so a rescan discards
                    // users not yet viewed.
                    if (object instanceof UsersList) {
                        ((SearchUsers) getActivity()).usersList = (UsersList) object;

                        // firstSearch is already false by now, so the new instance renders the
                        // head of the fresh list instead of searching again.
                        if (!((SearchUsers) getActivity()).usersList.list.isEmpty()) {
                            noUserFoundText.setVisibility(View.INVISIBLE);
                            // show search to first user
                            navigateFragment(new SearchFragment(), false, "SearchFragment", Constants.Pref.LeftToRight, false);
                        } else {
                            // On an empty result the fragment stays in place and only the message
                            // changes.
                            noUserFoundText.setVisibility(View.VISIBLE);
                            noUserFoundText.setText(getString(R.string.noUserFoundText));
                        }
                    }
                }
            }

            @Override
            public void OnError(VolleyError exception) {
                ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
                VolleyErrorHandling.errorHandling(exception, getActivity());
            }
        });
    }

    /****
     * @param rootView init views
     */
    private void init(View rootView) {
        // Each lookup assumes fragment_search contains the matching id; the casts must match the
        // widget types declared in that layout.
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        searchingLayout = (LinearLayout) rootView.findViewById(R.id.searchingLayout);
        searchFoundLayout = (RelativeLayout) rootView.findViewById(R.id.searchFoundLayout);
        likeDislikeLayout = (LinearLayout) rootView.findViewById(R.id.likeDislikeLayout);
        profileImage = (ImageView) rootView.findViewById(R.id.profileImage);

        dislike = (ImageView) rootView.findViewById(R.id.dislike);
        like = (ImageView) rootView.findViewById(R.id.like);
        dot = (TextView) rootView.findViewById(R.id.dot);

        name = (TextView) rootView.findViewById(R.id.name);
        age = (TextView) rootView.findViewById(R.id.age);
        scanAgainText = (TextView) rootView.findViewById(R.id.scanAgainText);

        noUserFoundText = (TextView) rootView.findViewById(R.id.noUserFoundText);
        dismissText = (TextView) rootView.findViewById(R.id.dismissText);

        infoShareLayout = (LinearLayout) rootView.findViewById(R.id.infoShareLayout);
        // Looked up as FrescoImageView but kept in an ImageView field, so only ImageView methods
        // are used on it here; ImageWrapper receives it as that field.
        userImageView = (FrescoImageView) rootView.findViewById(R.id.userImageView);
        login_via_social = (LinearLayout) rootView.findViewById(R.id.login_via_social);


        phoneLayout = (LinearLayout) rootView.findViewById(R.id.phoneLayout);
        facebookLayout = (LinearLayout) rootView.findViewById(R.id.facebookLayout);
        twitterLayout = (LinearLayout) rootView.findViewById(R.id.twitterLayout);
        instagramLayout = (LinearLayout) rootView.findViewById(R.id.instagramLayout);
        snapchatLayout = (LinearLayout) rootView.findViewById(R.id.snapchatLayout);

        cancel = (ImageView) rootView.findViewById(R.id.cancel);
        shareInfoDone = (ImageView) rootView.findViewById(R.id.shareInfoDone);
        swipeLayout = (RelativeLayout) rootView.findViewById(R.id.swipeLayout);

        shareText = (TextView) rootView.findViewById(R.id.shareText);
        phoneUnselect = (ImageView) rootView.findViewById(R.id.phoneUnselect);
        phoneSelect = (ImageView) rootView.findViewById(R.id.phoneSelect);
        fbUnselect = (ImageView) rootView.findViewById(R.id.fbUnselect);
        fbSelect = (ImageView) rootView.findViewById(R.id.fbSelect);
        twitterUnselect = (ImageView) rootView.findViewById(R.id.twitterUnselect);
        twitterSelect = (ImageView) rootView.findViewById(R.id.twitterSelect);
        instagramUnselect = (ImageView) rootView.findViewById(R.id.instagramUnselect);
        instagramSelect = (ImageView) rootView.findViewById(R.id.instagramSelect);
        snapchatUnselect = (ImageView) rootView.findViewById(R.id.snapchatUnselect);
        snapchatSelect = (ImageView) rootView.findViewById(R.id.snapchatSelect);
    }
}
