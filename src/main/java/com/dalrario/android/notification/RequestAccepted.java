/*
 * Shows who has just connected with the user: onCreate inflates the layout, binds the views in
 * init, then reads a user id from the intent and asks LoginManager.getUserByID for that user. On
 * success the callback hands the returned FriendList to setUI, which fills the name, place, status
 * and profile picture. On failure the error goes to VolleyErrorHandling. The done button only
 * closes the screen, so it works even when the lookup fails or never starts.
 */
package com.dalrario.android.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dalrario.android.Bean.FriendList;
import com.dalrario.android.R;
import com.dalrario.android.base.ActionBarActivity;
import com.dalrario.android.base.NetworkEventListener;
import com.dalrario.android.base.VolleyErrorHandling;
import com.dalrario.android.base.view.ImageWrapper;
import com.dalrario.android.login.manager.LoginManager;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.Utils;

public class RequestAccepted extends ActionBarActivity {

    private ImageView                   profileImage;
    private ImageView                   doneButton;
    private String                      userID;
    private TextView                    name, status, place;
    private ProgressBar                 progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notification);
        // init must run after setContentView, because findViewById needs the inflated layout. It
        // must also run before the request, so the view fields are already set when the callback
        // reaches setUI.
        init();
        // The id travels under the NOTIFICATION extra key. If the extra is missing it is null, no
        // request is made, and the layout keeps its default contents.
        userID = getIntent().getStringExtra(Constants.Pref.NOTIFICATION);

        if(userID != null) {
            LoginManager.getUserByID(userID, this, new NetworkEventListener() {
                @Override
                public void OnSuccess(Object object) {
                    // instanceof is already false for null, so any other result type is simply
                    // ignored and the screen stays unfilled.
                    if(object != null && object instanceof FriendList) {
                        FriendList friendList = (FriendList) object;
                        setUI(friendList);
                    }
                }

                @Override
                public void OnError(VolleyError exception) {
                    VolleyErrorHandling.errorHandling(exception, RequestAccepted.this);
                }
            });
        }

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setUI(FriendList friendList) {
        // Builds the uppercased first name, followed by " . " and the age when Utils.isNotZero
        // accepts the age. For example, first_name "anna" with age 24 gives "ANNA . 24"; otherwise
        // it gives just "ANNA".
        name.setText(new StringBuilder().append(friendList.friend.first_name.toUpperCase()).append(Utils.isNotZero(friendList.friend.age) ? " . "+ friendList.friend.age : "").toString());
        place.setText(friendList.friend.location.toString());

        // Only a gender of exactly "M" colours the place text blue; every other value, including
        // lowercase "m", gives purple.
        if(friendList.friend.gender.equals("M")) {
            place.setTextColor(getResources().getColor(R.color.colorBlue));
        } else {
            place.setTextColor(getResources().getColor(R.color.colorPurple));
        }


        status.setText("It's LYT! "+ friendList.friend.first_name+ " has connected with you.\nCheck them out now! ");

        // The fallback drawable is looked up by its resource name at run time rather than through
        // R, so renaming default_user_image breaks it without a compile error.
        ImageWrapper.detailDisplayImage(profileImage, friendList.friend.profile_pic, Constants.Pref.IMAGE_KEY, getResources().getIdentifier("default_user_image", "drawable", getPackageName()), false);
    }

    private void init() {
        profileImage    = (ImageView) findViewById(R.id.profileImage);
        doneButton      = (ImageView) findViewById(R.id.doneButton);
        name            = (TextView) findViewById(R.id.name);
        place           = (TextView) findViewById(R.id.place);
        status          = (TextView) findViewById(R.id.status);
        progressBar     = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
