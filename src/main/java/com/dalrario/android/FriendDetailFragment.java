package com.dalrario.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrario.android.Bean.FriendList;
import com.dalrario.android.base.BaseFragment;
import com.dalrario.android.base.NetworkUtil;
import com.dalrario.android.base.view.FrescoImageView;
import com.dalrario.android.base.view.ImageWrapper;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.ParallexEffect;
import com.dalrario.android.utils.Utils;

/** Shows the details of a single connection.
 */

public class FriendDetailFragment extends BaseFragment {

    private ImageView backButton;
    private FrescoImageView profileImage;
    private TextView name, place, instagramLink, facebookLink, twitterLink, snapchatLink,
            phoneNo;
    private Bundle bundle;
    private FriendList friendList;
    private String fbUrl, twitterUrl, instagramUrl,number;
    private LinearLayout twitter_layout, facebook_layout, instagram_layout, phone_no_layout,
            snapchat_layout;
    private RelativeLayout parallexLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Expects a FriendList in the arguments under FRIEND_LIST. setUI dereferences it without a
        // null check.
        View rootView = inflater.inflate(R.layout.fragment_friend_detail, container, false);

        //initializes the variables declared previously.
        init(rootView);

        bundle = getArguments();
        if (bundle != null) {
            //retrieves the data given by the connection fragment.
            friendList = bundle.getParcelable(Constants.Pref.FRIEND_LIST);
        }

        //To display the details of the connection in content pages.
        setUI();

        //If facebookLink variable is clicked then it should display in the default browser.
        //Internet connectivity is needed or else it will display the alert message(NetworkUtil.showAlert()).
        facebookLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isOnline()) {
                    // fbUrl is assigned only in setUI, when a "Facebook" shared setting is
                    // present; that is also the only case where its layout is made visible.
                    Uri adress = Uri.parse(fbUrl);
                    Intent browser = new Intent(Intent.ACTION_VIEW, adress);
                    startActivity(browser);
                } else {
                    NetworkUtil.showAlert(FriendDetailFragment.this);
                }
            }
        });

        //If twitterLink variable is clicked then it should display in the default browser.
        //Internet connectivity is needed or else it will display the alert message(NetworkUtil.showAlert()).
        twitterLink.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtil.isOnline()) {
                // twitterUrl is assigned only when a "Twitter" shared setting is present.
                Uri adress = Uri.parse(twitterUrl);
                Intent browser = new Intent(Intent.ACTION_VIEW, adress);
                startActivity(browser);
            } else {
                NetworkUtil.showAlert(FriendDetailFragment.this);
            }
        }
    });

        //If instegramLink variable is clicked then it should display in the default browser.
        //Internet connectivity is needed or else it will display the alert message(NetworkUtil.showAlert()).
        instagramLink.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtil.isOnline()) {
                // instagramUrl is assigned only when an "Instagram" shared setting is present.
                Uri adress = Uri.parse(instagramUrl);
                Intent browser = new Intent(Intent.ACTION_VIEW, adress);
                startActivity(browser);
            } else {
                NetworkUtil.showAlert(FriendDetailFragment.this);
            }
        }
    });

        //If phoneNo is clicked then the dialer opens with the number.
        phoneNo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Dashes are stripped before building the tel: URI, so "555-123-4567" becomes
            // "tel:5551234567". ACTION_DIAL only opens the dialer with the number, so no
            // connectivity check is made here.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.replaceAll("-", "")));
            startActivity(intent);

        }
    });

        //Pads the layout below the status bar when the parallax effect applies.
        if (ParallexEffect.parallex(getActivity())){
            parallexLayout.setPadding(0,ParallexEffect.getStatusBarHeight(getActivity()),0,0);
        }

        //Navigates to the previous page when clicked on backbutton.
        backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Goes through the activity's back handling, the same path as the device back key.
            getActivity().onBackPressed();
        }
    });

        return rootView;
    }

    /**
     * This method is used to referencing the view components  which were declared .
     * This must be called first and then execute the remaining code of view initialisation.
     *
     * @param rootView
     */
    private void init(View rootView) {
        backButton = (ImageView) rootView.findViewById(R.id.backButton);
        profileImage = (FrescoImageView) rootView.findViewById(R.id.profileImage);
        name = (TextView) rootView.findViewById(R.id.name);
        place = (TextView) rootView.findViewById(R.id.place);
        twitterLink = (TextView) rootView.findViewById(R.id.twitterLink);
        facebookLink = (TextView) rootView.findViewById(R.id.facebookLink);
        instagramLink = (TextView) rootView.findViewById(R.id.instagramLink);
        phoneNo = (TextView) rootView.findViewById(R.id.phoneNo);
        snapchatLink = (TextView) rootView.findViewById(R.id.snapchatLink);
        twitter_layout = (LinearLayout) rootView.findViewById(R.id.twitter_layout);
        facebook_layout = (LinearLayout) rootView.findViewById(R.id.facebook_layout);
        instagram_layout = (LinearLayout) rootView.findViewById(R.id.instagram_layout);
        phone_no_layout = (LinearLayout) rootView.findViewById(R.id.phone_no_layout);
        snapchat_layout = (LinearLayout) rootView.findViewById(R.id.snapchat_layout);
        parallexLayout=(RelativeLayout)rootView.findViewById(R.id.parallexLayout);
    }

    //This method responsible for setting up the data in the UI.It can only be called whenever the data is non-empty.
    private void setUI() {
        // The first name is upper-cased and the age is appended only when non-zero. For example,
        // age 25 gives "NAME . 25" and age 0 gives just "NAME".
        name.setText(friendList.friend.first_name.toUpperCase() + (Utils.isNotZero(friendList.friend.age) ? " . " + friendList.friend.age : ""));
        place.setText(friendList.friend.location.toString());
        // Only the exact value "F" selects purple; every other gender value uses blue.
        if(friendList.friend.gender.equals("F")) {
            place.setTextColor(getResources().getColor(R.color.colorPurple));
        }else{
            place.setTextColor(getResources().getColor(R.color.colorBlue));
        }
        //user profile pic
        ImageWrapper.detailDisplayImage(profileImage, friendList.friend.profile_pic, Constants.Pref.IMAGE_KEY, getActivity().getResources().getIdentifier("profileimgcircle", "drawable", getActivity().getPackageName()), false);

        // Settings are matched by exact, case-sensitive name, and unrecognised names are ignored.
        // If a name repeats, the later entry overwrites the text and URL. Snapchat stores no URL
        // and Phone keeps the displayed value as the number to dial.
        for (int i = 0; i < friendList.sharedSettings.size(); i++) {
            if (friendList.sharedSettings.get(i).setting.equals("Facebook")) {
                facebook_layout.setVisibility(View.VISIBLE);
                facebookLink.setText(friendList.sharedSettings.get(i).value);
                fbUrl = friendList.sharedSettings.get(i).url.toString();
            } else if (friendList.sharedSettings.get(i).setting.equals("Instagram")) {
                instagram_layout.setVisibility(View.VISIBLE);
                instagramLink.setText(friendList.sharedSettings.get(i).value);
                instagramUrl = friendList.sharedSettings.get(i).url.toString();
            } else if (friendList.sharedSettings.get(i).setting.equals("Phone")) {
                phone_no_layout.setVisibility(View.VISIBLE);
                phoneNo.setText(friendList.sharedSettings.get(i).value);
                number=friendList.sharedSettings.get(i).value;
            } else if (friendList.sharedSettings.get(i).setting.equals("Snapchat")) {
                snapchat_layout.setVisibility(View.VISIBLE);
                snapchatLink.setText(friendList.sharedSettings.get(i).value);
            } else if (friendList.sharedSettings.get(i).setting.equals("Twitter")) {
                twitter_layout.setVisibility(View.VISIBLE);
                twitterLink.setText(friendList.sharedSettings.get(i).value);
                twitterUrl = friendList.sharedSettings.get(i).url.toString();
            }
        }
    }
}
