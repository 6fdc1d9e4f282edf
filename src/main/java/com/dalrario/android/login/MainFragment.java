/*
 * Shows the Facebook sign-in screen and turns a Facebook session into an app user profile.
 * onCreateView initializes the Facebook SDK and a CallbackManager, may request the activity's
 * permissions, then calls init to wire the views: a clickable terms span, an image button that
 * checks location permission before clicking the Facebook LoginButton, and the LoginButton's
 * callback. A saved access token and a fresh login both lead into getFaceBookUserData. It asks the
 * Graph API for the profile, fills an FBUser with an optional location, and sends it to the app's
 * LoginManager. On success the returned UserBean is stored and MyProfileActivity replaces this
 * activity.
 */
package com.dalrario.android.login;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.dalrario.android.Bean.FBUser;
import com.dalrario.android.R;
import com.dalrario.android.TermsAndServices;
import com.dalrario.android.base.ActionBarActivity;
import com.dalrario.android.base.BaseFragment;
import com.dalrario.android.base.ErrorDialog;
import com.dalrario.android.base.GPSTracker;
import com.dalrario.android.base.NetworkEventListener;
import com.dalrario.android.base.NetworkUtil;
import com.dalrario.android.base.ProgressBarDialog;
import com.dalrario.android.login.bean.UserBean;
import com.dalrario.android.profile.MyProfileActivity;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.ParallexEffect;
import com.dalrario.android.utils.Utils;

import org.json.JSONObject;

/**
 * MainFragment:Displays Facebook Login Home Screen
 */
public class MainFragment extends BaseFragment {

    /**
     * fbLoginButton is an ImageView that starts the login by clicking loginButton. It, the terms
     * text and the progress bar are switched together to show or hide the login controls.
     */
    private ImageView imageView, fbLoginButton;
    LoginButton loginButton;
    private RelativeLayout parallexLayout;
    /**
     * Created in onCreateView, it must exist before init registers the login callback and before
     * onActivityResult forwards results to it.
     */
    private CallbackManager callbackManager;
    private TextView termsAndConditions;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The SDK is initialized before the CallbackManager is created and before init reads the
        // current access token.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        View rootView = inflater.inflate(R.layout.login_fb, container, false);

        ((ActionBarActivity) getActivity()).launchFragment();
        // When launchFragment returns false, the activity's permissions list is requested with its
        // PERMISSION_ALL code. The answer goes to the activity's own permission callback, not to
        // this fragment.
        if (!((ActionBarActivity) getActivity()).launchFragment()) {
            ActivityCompat.requestPermissions(getActivity(), ((ActionBarActivity) getActivity()).permissions,
                    ((ActionBarActivity) getActivity()).PERMISSION_ALL);
        }
        // init has to run before the padding step below, because it is what assigns
        // parallexLayout.
        init(rootView);
        // When ParallexEffect.parallex reports true, the layout is pushed down by the status bar
        // height so its content starts below the bar.
        if (ParallexEffect.parallex(getActivity())) {
            parallexLayout.setPadding(0, ParallexEffect.getStatusBarHeight(getActivity()), 0, 0);
        }
        return rootView;
    }


    /**
     * To init the View of Facebook Login Screen
     */
    private void init(View rootView) {
        loginButton = (LoginButton) rootView.findViewById(R.id.fbIcon);
        imageView = (ImageView) rootView.findViewById(R.id.blackbook);
        fbLoginButton = (ImageView) rootView.findViewById(R.id.fbLoginButton);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        parallexLayout = (RelativeLayout) rootView.findViewById(R.id.parallexLayout);
        termsAndConditions = (TextView) rootView.findViewById(R.id.termsAndConditions);
        // The terms text is put in a builder so that a clickable span can be laid over part of it.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.termsOfServicesText));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // The terms screen opens only when online. Otherwise the shared network alert is
                // shown and nothing navigates.
                if (NetworkUtil.isOnline()) {
                    navigateFragment(new TermsAndServices(), true, "TermsAndServices", null, false);
                    termsAndConditions.invalidate();
                } else {
                    NetworkUtil.showAlert(MainFragment.this);
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true); // set to false to remove underline
            }
        };
        // The span covers characters 32 to 65 of the string resource, so editing that text means
        // moving these offsets too. An end offset past the text length makes setSpan throw.
        spannableStringBuilder.setSpan(clickableSpan, 32, 65, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        termsAndConditions.setText(spannableStringBuilder);
        // LinkMovementMethod is what lets the span receive taps; without it the text is only
        // underlined.
        termsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());

        // Online with a saved token, the fetch starts at once and the login controls are left as
        // they are. Online without a token, the controls show and the progress bar hides. Offline,
        // the alert appears, the controls show, and the progress bar is not touched.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (NetworkUtil.isOnline()) {
            if (accessToken != null) {
                getFaceBookUserData(accessToken);
            } else {
                fbLoginButton.setVisibility(View.VISIBLE);
                termsAndConditions.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            NetworkUtil.showAlert(this);
            fbLoginButton.setVisibility(View.VISIBLE);
            termsAndConditions.setVisibility(View.VISIBLE);
        }

        // The image button does not log in directly; it first goes through the location permission
        // check in getGpsInfo.
        fbLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGpsInfo();
            }
        });

        // The email permission matters here, because the profile fetch rejects a user whose email
        // comes back blank.
        loginButton.setReadPermissions("public_profile", "email", "user_friends");
        // Binding the button to this fragment routes the Facebook login result through this
        // fragment's onActivityResult.
        loginButton.setFragment(this);
        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();

                // A fresh login takes the same fetch path as a token found at start.
                getFaceBookUserData(accessToken);
            }

            @Override
            public void onCancel() {
                Log.d("a", "a");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d("a", "a");
                // A login error shows a dialog but leaves the login controls as they were.
                ErrorDialog.dialogMessage(getString(R.string.error_text), getActivity(), getString(R.string.fb_login_error)).show();

            }
        });

    }

    /**
     * To get Gps Info
     */
    private void getGpsInfo() {
        // Without fine location permission, the user is sent to this app's system settings page
        // instead of being asked in place. Cancel only closes the dialog, and no login starts.
        if (!((ActionBarActivity) getActivity()).checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle("Information.")
                    .setMessage("Please provide Location permission from settings to use GPS Feature.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The package URI points the settings screen at this app's own details
                            // page.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getActivity().getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false);
            builder.create();
            builder.show();
        } else {

            // With permission granted, GPSTracker decides. If it can get a location, the Facebook
            // login starts by clicking loginButton. Otherwise GPSTracker shows its own settings
            // alert and no login starts.
            GPSTracker gps = new GPSTracker(getActivity());
            if (gps.canGetLocation()) { // return boolean true or false
                double lat = gps.getLatitude(); // returns latitude
                double lon = gps.getLongitude(); // returns longitude
                if (lat == 0.0 || lon == 0.0) {
                    loginButton.performClick();
                } else {
                    loginButton.performClick();
                }
            } else {
                gps.showSettingsAlert();
            }
        }

    }

    /**
     * to get the Facebook Information
     */
    private void getFaceBookUserData(final AccessToken accessToken) {
        // Fetches the profile for the token. Every failure path on an open screen logs out of
        // Facebook and shows the login image and terms again so the user can retry.
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject user,
                            GraphResponse graphResponse) {

                        // The answer can arrive after the fragment is detached; it is then dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        final FBUser fbUser = new FBUser();
                        if (user == null) {
                            Dialog mErrorDialog = ErrorDialog.dialogMessage(getString(R.string.error_text),
                                    getActivity(), getString(R.string.fb_login_error));
                            mErrorDialog.show();
                            LoginManager.getInstance().logOut();
                            ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
                            fbLoginButton.setVisibility(View.VISIBLE);
                            termsAndConditions.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            return;
                        }

                        // optString gives an empty string, not null, when a key is missing from
                        // the response.
                        String email = user.optString("email");

                        if (Utils.isBlank(email)) {
                            Dialog mErrorDialog = ErrorDialog.dialogMessage(getString(R.string.error_text),
                                    getActivity(), getString(R.string.fb_email_not_available));
                            mErrorDialog.show();
                            LoginManager.getInstance().logOut();
                            ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
                            fbLoginButton.setVisibility(View.VISIBLE);
                            termsAndConditions.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            return;
                        }

                        fbUser.setEmail(email);

                        String id = user.optString("id");

                        fbUser.setId(id);

                        fbUser.setName(user.optString("name"));

                        fbUser.setGender(user.optString("gender"));

                        // username is not among the fields requested below, so this is an empty
                        // string unless the response carries it anyway.
                        fbUser.setUsername(user.optString("username"));

                        fbUser.setFirstName(user.optString("first_name"));

                        fbUser.setLastName(user.optString("last_name"));

                        // The image key is the large profile picture address built from the
                        // Facebook id.
                        fbUser.setImageKey("http://graph.facebook.com/" + id + "/picture?type=large");


                        GPSTracker gps = new GPSTracker(getActivity());
                        if (gps != null && gps.canGetLocation()) { // return boolean true or false
                            double lat = gps.getLatitude(); // returns latitude
                            double lon = gps.getLongitude(); // returns longitude
                            // Location is optional. A reading with either coordinate at exactly
                            // 0.0 counts as no fix, and the FBUser keeps its unset coordinates.
                            if (lat != 0.0 && lon != 0.0) {
                                fbUser.setLatitude(lat);
                                fbUser.setLongitude(lon);
                            }
                        }

                        // The raw token string travels with the profile to upadateFbData.
                        fbUser.setToken(accessToken.getToken());

                        // The progress dialog is added here and dismissed in both listener
                        // branches, but only while the activity still exists.
                        ProgressBarDialog.getInstance().addProgressDialog(getActivity(), progressBar);

                        com.dalrario.android.login.manager.LoginManager.upadateFbData(fbUser, getActivity(), new NetworkEventListener() {

                            @Override
                            public void OnSuccess(Object object) {

                                if (getActivity() != null) {
                                    // Only a UserBean result moves on to the profile screen. Any
                                    // other object just dismisses the progress dialog.
                                    if (object != null && object instanceof UserBean) {
                                        UserBean userBean = (UserBean) object;
                                        // The user is saved as Gson JSON under USER_DATA and
                                        // passed to MyProfileActivity as an extra. This activity
                                        // is then finished, so Back does not return to the login
                                        // screen.
                                        Utils.saveSharedSetting(getActivity().getApplicationContext(), Constants.Pref.USER_DATA, new Gson().toJson(userBean));
                                        Intent intent = new Intent(getActivity(), MyProfileActivity.class);
                                        intent.putExtra("userBean", userBean);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                    ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
                                }
                            }

                            @Override
                            public void OnError(VolleyError exception) {

                                // Unlike the Graph failure paths, a server error restores the
                                // login controls without logging out of Facebook.
                                if (getActivity() != null) {
                                    ProgressBarDialog.getInstance().dismissProgressDialog(getActivity(), progressBar);
                                    fbLoginButton.setVisibility(View.VISIBLE);
                                    termsAndConditions.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        });

                    }

                });

        Bundle parameters = new Bundle();
        // Only these fields are requested, and the callback reads them back under the same names.
        parameters.putString("fields", "id,name,email,gender,first_name,last_name");
        request.setParameters(parameters);
        // The request runs in the background, and init carries on without waiting for it.
        request.executeAsync();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


}
