/*
 * Shows a nearby-people search and, once results exist, one found user at a time. The first
 * instance on a fresh host checks location permission, reads a GPS fix and asks the server for
 * people within the saved radius ("400" or "1600"). It stores the returned list on the host
 * activity, then replaces itself with a new SearchFragment that renders the head of that list.
 * Like opens a channel picker, and done sends a friend request carrying the chosen settings;
 * dislike marks the user as seen. A successful request or a left swipe drops the head and
 * navigates to a fresh instance. Host fields firstSearch, usersList and socialSettingList are
 * shared across instances, and the host must be castable to both SearchUsers and
 * ActionBarActivity.
 */
package com.dalrario.android;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
import com.dalrario.android.base.ActionBarActivity;
import com.dalrario.android.base.BaseFragment;
import com.dalrario.android.base.ErrorDialog;
import com.dalrario.android.base.GPSTracker;
import com.dalrario.android.base.NetworkEventListener;
import com.dalrario.android.base.OnSwipeTouchListener;
import com.dalrario.android.base.ProgressBarDialog;
import com.dalrario.android.base.VolleyErrorHandling;
import com.dalrario.android.base.view.ImageWrapper;
import com.dalrario.android.login.bean.AddFreindBean;
import com.dalrario.android.login.bean.ResponseBoolean;
import com.dalrario.android.login.bean.SocialSettingList;
import com.dalrario.android.login.bean.UserBean;
import com.dalrario.android.login.bean.UsersList;
import com.dalrario.android.login.manager.LoginManager;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.ParallexEffect;
import com.dalrario.android.utils.Utils;

/**
 * Each instance shows either the searching layout or the head of the host's usersList. Moving to
 * another user replaces the fragment with a new instance instead of rebinding these views in
 * place.
 */
public class SearchFragment extends BaseFragment {

	/**
	 * Each social channel has an unselect/select image pair. The click handlers below swap which
	 * one of a pair is visible, in step with adding or removing that channel's setting in
	 * addFreindBean.list.
	 */
	private ImageView profileImage, backButton, like, dislike, backButton1,
			doneButton, phoneUnselect, phoneSelect, fbUnselect, fbSelect,
			twitterUnselect, twitterSelect, instagramUnselect,
			instagramSelect, snapchatUnselect, snapchatSelect;

	/**
	 * indoor and campus act as a two-way radius toggle: the chosen one gets the curved border and
	 * black text, and the other loses its background and turns blue.
	 */
	private TextView name, age, status, likeHimText, indoor, campus,
			scanAgainText, noUserFoundText, dismissText, address, shareText,dot;
	private LinearLayout searchingLayout, searchFoundLayout, login_via_social,
			likeDislikeLayout, phoneLayout, facebookLayout, twitterLayout,
			instagramLayout, snapchatLayout;

	private ProgressBar progressBar;
	
	private RelativeLayout parallexLayout1,parallexLayout2;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.fragment_search, container,
				false);
		// Must run first, since every statement below dereferences the view fields that init
		// assigns.
		init(rootView);
		// An empty default marks a radius that has never been saved, which the else branch below
		// handles.
		String radius = Utils.readSharedSetting(
				getActivity().getApplicationContext(), Constants.Pref.RADIUS,
				"");

		if (Utils.isNotBlank(radius)) {

			// Only the exact string "400" highlights indoor; any other non-blank value, such as
			// the "1600" the campus handler saves, highlights campus.
			if (radius.equals("400")) {
				indoor.setBackground(getResources().getDrawable(
						R.drawable.curve_border_left));
				indoor.setTextColor(getResources().getColor(R.color.black));
				campus.setBackgroundResource(0);

				campus.setTextColor(getResources().getColor(R.color.colorBlue));
			} else {

				campus.setBackground(getResources().getDrawable(
						R.drawable.curve_border_right));
				campus.setTextColor(getResources().getColor(R.color.black));
				indoor.setBackgroundResource(0);
				indoor.setTextColor(getResources().getColor(R.color.colorBlue));

			}
		} else {
			// On first use, "400" is persisted so that this highlight and the "400" default in
			// getLocation agree with the stored value.
			Utils.saveSharedSetting(getActivity().getApplicationContext(),
					Constants.Pref.RADIUS, "400");
			indoor.setBackground(getResources().getDrawable(
					R.drawable.curve_border_left));
			indoor.setTextColor(getResources().getColor(R.color.black));
			campus.setBackgroundResource(0);
			campus.setTextColor(getResources().getColor(R.color.colorBlue));

		}

		// The flag is cleared before searching, so the instance created after results arrive
		// renders the cached list instead of starting another search.
		if (((SearchUsers) getActivity()).firstSearch) {
			((SearchUsers) getActivity()).firstSearch = false;
			getLocation();
		} else {
			// A null or empty list leaves the layouts as inflated. When the list is non-empty,
			// index 0 is always the user on screen; swipe removes it to advance.
			if (((SearchUsers) getActivity()).usersList != null
					&& !((SearchUsers) getActivity()).usersList.list.isEmpty()) {

				// logic for result fragment

				searchFoundLayout.setVisibility(View.VISIBLE);

				searchingLayout.setVisibility(View.GONE);

				UserBean userBean = ((SearchUsers) getActivity()).usersList.list
						.get(0);
				// The fallback image's id is looked up by resource name at runtime through
				// getIdentifier.
				ImageWrapper.detailDisplayImage(profileImage,
						userBean.profilePic, "imagekey",
						getActivity().getResources().getIdentifier(
								"default_user_image", "drawable",
								getActivity().getPackageName()), false);
				name.setText(Utils.isNotBlank(userBean.firstName) ? userBean.firstName
						: "");
				// An age of 0 is treated as unknown and shown as empty text; for example, 27
				// becomes "27".
				age.setText(userBean.age != 0 ? "" + userBean.age : "");

				// The separator dot is hidden when the age text is blank. INVISIBLE keeps its
				// space in the layout, so the row does not reflow.
				if(Utils.isBlank(age.getText().toString())){
					dot.setVisibility(View.INVISIBLE);

				}else{
					dot.setVisibility(View.VISIBLE);


				}
				status.setText(Utils.isNotBlank(userBean.status) ? userBean.status
						: "No Status");
				address.setText(Utils.isNotBlank(userBean.location) ? userBean.location
						: "");

				
				if(userBean.gender.equals("M")){

				}else if(userBean.gender.equals("F")){

				}else if(userBean.gender.equals("T")){
					
				}

			}

		}
		// Both back buttons and the dismiss text delegate to the host activity's back handling.
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((SearchUsers) getActivity()).onBackPressed();

			}
		});

		backButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((SearchUsers) getActivity()).onBackPressed();

			}
		});

		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A request is sent only when at least one channel has been selected. friendId is
				// taken at click time from the current head of the host list, so it always matches
				// the user on screen.
				if (addFreindBean != null && !addFreindBean.list.isEmpty()) {
					addFreindBean.friendId = ((SearchUsers) getActivity()).usersList.list
							.get(0).userId;
					addFreind(addFreindBean);
				} else {
					// With nothing selected, an error dialog built from the message and social
					// string resources is shown, and no request is made.
					Dialog errorDialog = ErrorDialog
							.dialogMessage(
									getString(R.string.message),
									getActivity(),
									getString(R.string.social));
					errorDialog.show();
				}

			}
		});

		scanAgainText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Scanning again reruns the whole permission, GPS and search flow, even while a
				// result is showing.
				getLocation();
			}
		});

		// The radius toggles only persist the value and restyle the toggle. The new radius takes
		// effect on the next getLocation call and does not filter the current results.
		indoor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.saveSharedSetting(getActivity()
						.getApplicationContext(), Constants.Pref.RADIUS,"400");
				indoor.setBackground(getResources().getDrawable(
						R.drawable.curve_border_left));
				indoor.setTextColor(getResources().getColor(R.color.black));
				campus.setBackgroundResource(0);

				campus.setTextColor(getResources().getColor(R.color.colorBlue));

			}
		});

		campus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.saveSharedSetting(getActivity()
						.getApplicationContext(), Constants.Pref.RADIUS,"1600");
				campus.setBackground(getResources().getDrawable(
						R.drawable.curve_border_right));
				campus.setTextColor(getResources().getColor(R.color.black));
				indoor.setBackgroundResource(0);
				indoor.setTextColor(getResources().getColor(R.color.colorBlue));

			}
		});

		dismissText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((SearchUsers) getActivity()).onBackPressed();

			}
		});

		dislike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The guard keeps dislike from indexing an empty list. On server success,
				// addPersonToSeen calls swipe to show the next user.
				if (((SearchUsers) getActivity()).usersList != null
						&& !((SearchUsers) getActivity()).usersList.list
								.isEmpty()) {
					addPersonToSeen(((SearchUsers) getActivity()).usersList.list
							.get(0).userId);

				}
			}
		});

		// Like turns the card into sharing mode: it hides the like/dislike row, the status and the
		// prompt, and shows the done button, the channel row and the share sentence.
		like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				likeDislikeLayout.setVisibility(View.GONE);
				status.setVisibility(View.GONE);
				likeHimText.setVisibility(View.GONE);
				doneButton.setVisibility(View.VISIBLE);
				login_via_social.setVisibility(View.VISIBLE);
				shareText.setVisibility(View.VISIBLE);

				// The name with a leading space is used both to build the sentence and to find it
				// again for styling. For name "Ana" and resource text "S", sharetxt is "S Ana?",
				// and the replace wraps " Ana" in white bold tags that Html.fromHtml then renders.
				// replace affects every occurrence of that substring.
				String nametx = " " + name.getText().toString();

				String sharetxt = getResources().getString(R.string.shareText)
						+ nametx + "?";

				sharetxt = sharetxt.replace(nametx, "<font color='#ffffff'> <b>" + nametx + "</b></font>");

				shareText.setText(Html.fromHtml(sharetxt));

				// The channel settings are cached as JSON in shared preferences and parsed into
				// the host field only when it is still null. When the preference is blank, they
				// are fetched from the server instead.
				String socialSetting = Utils.readSharedSetting(
						getActivity().getApplicationContext(),
						Constants.Pref.SocialSetting, "");

				if (Utils.isNotBlank(socialSetting)) {
					if (((SearchUsers) getActivity()).socialSettingList == null) {
						Gson gson = new Gson();
						((SearchUsers) getActivity()).socialSettingList = gson
								.fromJson(socialSetting,
										SocialSettingList.class);
					}
					showSocialListUI(((SearchUsers) getActivity()).socialSettingList);
				} else {
					getSocialConnectionsSettings();

				}

			}
		});
		// A left swipe on the card skips the current user locally, with no server call.
		searchFoundLayout.setOnTouchListener(new OnSwipeTouchListener(
				getActivity()) {
			@Override
			public void onSwipeLeft() {
				super.onSwipeLeft();
				swipe();

			}
		});

		phoneUnselect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Utils.getSetting looks up this channel's value in the host's socialSettingList.
				// A null result leaves the click without effect. Once added, the unselect icon is
				// hidden, so the same value cannot be added twice until the select icon removes
				// it.
				String sharedSettingBean = Utils
						.getSetting(
								((SearchUsers) getActivity()).socialSettingList,
								Constants.Pref.Phone);
				if (sharedSettingBean != null) {
					addFreindBean.list.add(sharedSettingBean);
					phoneUnselect.setVisibility(View.GONE);
					phoneSelect.setVisibility(View.VISIBLE);

				}

			}
		});

		fbUnselect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String sharedSettingBean = Utils
						.getSetting(
								((SearchUsers) getActivity()).socialSettingList,
								Constants.Pref.Facebook);
				if (sharedSettingBean != null) {
					addFreindBean.list.add(sharedSettingBean);
					fbUnselect.setVisibility(View.GONE);
					fbSelect.setVisibility(View.VISIBLE);

				}

			}
		});

		twitterUnselect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String sharedSettingBean = Utils
						.getSetting(
								((SearchUsers) getActivity()).socialSettingList,
								Constants.Pref.Twitter);
				if (sharedSettingBean != null) {
					addFreindBean.list.add(sharedSettingBean);
					twitterUnselect.setVisibility(View.GONE);
					twitterSelect.setVisibility(View.VISIBLE);

				}

			}
		});

		instagramUnselect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String sharedSettingBean = Utils
						.getSetting(
								((SearchUsers) getActivity()).socialSettingList,
								Constants.Pref.Instagram);
				if (sharedSettingBean != null) {
					addFreindBean.list.add(sharedSettingBean);
					instagramUnselect.setVisibility(View.GONE);
					instagramSelect.setVisibility(View.VISIBLE);

				}

			}
		});

		snapchatUnselect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String sharedSettingBean = Utils
						.getSetting(
								((SearchUsers) getActivity()).socialSettingList,
								Constants.Pref.Snapchat);
				if (sharedSettingBean != null) {
					addFreindBean.list.add(sharedSettingBean);
					snapchatUnselect.setVisibility(View.GONE);
					snapchatSelect.setVisibility(View.VISIBLE);

				}

			}
		});

		// The select handlers reverse the unselect ones: they remove the channel's value from the
		// request list and show the unselect icon again.
		phoneSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String sharedSettingBean = Utils
						.getSetting(
								((SearchUsers) getActivity()).socialSettingList,
								Constants.Pref.Phone);
				if (sharedSettingBean != null) {
					addFreindBean.list.remove(sharedSettingBean);
					phoneUnselect.setVisibility(View.VISIBLE);
					phoneSelect.setVisibility(View.GONE);

				}

			}
		});

		fbSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String sharedSettingBean = Utils
						.getSetting(
								((SearchUsers) getActivity()).socialSettingList,
								Constants.Pref.Facebook);
				if (sharedSettingBean != null) {
					addFreindBean.list.remove(sharedSettingBean);
					fbUnselect.setVisibility(View.VISIBLE);
					fbSelect.setVisibility(View.GONE);
				}

			}
		});

		twitterSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String sharedSettingBean = Utils
						.getSetting(
								((SearchUsers) getActivity()).socialSettingList,
								Constants.Pref.Twitter);
				if (sharedSettingBean != null) {
					addFreindBean.list.remove(sharedSettingBean);
					twitterUnselect.setVisibility(View.VISIBLE);
					twitterSelect.setVisibility(View.GONE);

				}

			}
		});

		instagramSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String sharedSettingBean = Utils
						.getSetting(
								((SearchUsers) getActivity()).socialSettingList,
								Constants.Pref.Instagram);
				if (sharedSettingBean != null) {
					addFreindBean.list.remove(sharedSettingBean);
					instagramUnselect.setVisibility(View.VISIBLE);
					instagramSelect.setVisibility(View.GONE);

				}

			}
		});

		snapchatSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String sharedSettingBean = Utils
						.getSetting(
								((SearchUsers) getActivity()).socialSettingList,
								Constants.Pref.Snapchat);
				if (sharedSettingBean != null) {
					addFreindBean.list.remove(sharedSettingBean);
					snapchatUnselect.setVisibility(View.VISIBLE);
					snapchatSelect.setVisibility(View.GONE);

				}

			}
		});
		
		// When ParallexEffect.parallex returns true, both header layouts get top padding equal to
		// the status bar height.
		if(ParallexEffect.parallex(getActivity())){	
			parallexLayout1.setPadding(0, ParallexEffect.getStatusBarHeight(getActivity()),
					0, 0);
			parallexLayout2.setPadding(0, ParallexEffect.getStatusBarHeight(getActivity()),
					0, 0);
		}
		return rootView;

	}

	/**
	 * Each fragment instance owns its own bean. Because swipe creates a new instance, channel
	 * selections never carry over to the next user.
	 */
	private AddFreindBean addFreindBean = new AddFreindBean();

	/**
	 * Removes the shown user and navigates to a new SearchFragment. firstSearch is already false,
	 * so that instance renders the next head of the list; if the list is now empty, it shows the
	 * layouts as inflated.
	 */
	private void swipe() {
		if (((SearchUsers) getActivity()).usersList != null
				&& !((SearchUsers) getActivity()).usersList.list.isEmpty()) {
			((SearchUsers) getActivity()).usersList.list.remove(0);
			navigateFragment(new SearchFragment(), false, "SearchFragment",
					Constants.Pref.LeftToRight, false);

		}

	}

	/**
	 * Shows the progress indicator and sends the friend request. On success, only the response
	 * type is checked, not its contents, before swipe advances. On failure, the progress is
	 * dismissed and the Volley error is passed to VolleyErrorHandling.
	 */
	private void addFreind(AddFreindBean addFreindBean) {
		ProgressBarDialog.getInstance().addProgressDialog(getActivity(),
				progressBar);
		LoginManager.addFriend(addFreindBean, getActivity(),
				new NetworkEventListener() {
					@Override
					public void OnSuccess(Object object) {
						ProgressBarDialog.getInstance().dismissProgressDialog(
								getActivity(), progressBar);
						if (object != null
								&& object instanceof ResponseBoolean) {

							swipe();

						}

					}

					@Override
					public void OnError(VolleyError exception) {
						ProgressBarDialog.getInstance().dismissProgressDialog(
								getActivity(), progressBar);
						VolleyErrorHandling.errorHandling(exception,
								getActivity());
					}

				});

	}

	/**
	 * Same flow as addFreind, but it records the user id in the server-side seen list before
	 * advancing with swipe.
	 */
	private void addPersonToSeen(String userId) {
		ProgressBarDialog.getInstance().addProgressDialog(getActivity(),
				progressBar);
		LoginManager.addToSeenList(userId, getActivity(),
				new NetworkEventListener() {
					@Override
					public void OnSuccess(Object object) {
						ProgressBarDialog.getInstance().dismissProgressDialog(
								getActivity(), progressBar);
						if (object != null
								&& object instanceof ResponseBoolean) {

							swipe();

						}

					}

					@Override
					public void OnError(VolleyError exception) {
						ProgressBarDialog.getInstance().dismissProgressDialog(
								getActivity(), progressBar);
						VolleyErrorHandling.errorHandling(exception,
								getActivity());
					}

				});

	}

	/**
	 * Fetches the channel settings from the server, stores them on the host so later likes skip
	 * the network, and reveals the matching channels. This method does not write them back to
	 * shared preferences.
	 */
	private void getSocialConnectionsSettings() {
		ProgressBarDialog.getInstance().addProgressDialog(getActivity(),
				progressBar);
		LoginManager.getSocialConnectionsSettings(getActivity(),
				new NetworkEventListener() {
					@Override
					public void OnSuccess(Object object) {
						ProgressBarDialog.getInstance().dismissProgressDialog(
								getActivity(), progressBar);

						if (object instanceof SocialSettingList
								&& object != null) {
							((SearchUsers) getActivity()).socialSettingList = (SocialSettingList) object;
							showSocialListUI(((SearchUsers) getActivity()).socialSettingList);

						}
					}

					@Override
					public void OnError(VolleyError exception) {
						ProgressBarDialog.getInstance().dismissProgressDialog(
								getActivity(), progressBar);
						VolleyErrorHandling.errorHandling(exception,
								getActivity());
					}

				});

	}

	/**
	 * Entry names are matched exactly and case-sensitively against five channel names. Each match
	 * reveals that channel's layout and its unselect icon; unknown names are ignored, and
	 * unmatched channels keep their inflated visibility.
	 */
	private void showSocialListUI(SocialSettingList socialSettingList) {
		for (int i = 0; i < socialSettingList.list.size(); i++) {

			if (socialSettingList.list.get(i).setting.equals("Facebook")) {
				facebookLayout.setVisibility(View.VISIBLE);
				fbUnselect.setVisibility(View.VISIBLE);

			} else if (socialSettingList.list.get(i).setting
					.equals("Instagram")) {
				instagramLayout.setVisibility(View.VISIBLE);

				instagramUnselect.setVisibility(View.VISIBLE);

			} else if (socialSettingList.list.get(i).setting
					.equals("Phone")) {
				phoneLayout.setVisibility(View.VISIBLE);

				phoneUnselect.setVisibility(View.VISIBLE);

			} else if (socialSettingList.list.get(i).setting
					.equals("Snapchat")) {
				snapchatLayout.setVisibility(View.VISIBLE);
				snapchatUnselect.setVisibility(View.VISIBLE);

			} else if (socialSettingList.list.get(i).setting
					.equals("Twitter")) {
				twitterLayout.setVisibility(View.VISIBLE);
				twitterUnselect.setVisibility(View.VISIBLE);

			}

		}

	}

	/**
	 * Switches to the searching layout, then checks fine-location permission. The permission
	 * dialog does not end the method: a GPSTracker is still created and queried below.
	 */
	private void getLocation() {

		searchingLayout.setVisibility(View.VISIBLE);
		searchFoundLayout.setVisibility(View.GONE);
		if (!((ActionBarActivity) getActivity())
				.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
			// The dialog cannot be cancelled by a back press or an outside tap. OK opens this
			// app's system settings page, where the user can grant the permission.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
					.setTitle("Information.")
					.setMessage(
							"Please provide Location permission from settings to use GPS Feature.")
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
											Uri.fromParts(
													"package",
													getActivity()
															.getPackageName(),
													null));
									// Added so the settings page starts as its own task.
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).setCancelable(false);
			builder.create();
			builder.show();
		}
		// If GPSTracker reports that no location can be obtained, its settings alert is shown
		// instead of searching.
		GPSTracker gps = new GPSTracker(getActivity());

		// Get Location
		if (gps.canGetLocation()) {
			double lat = gps.getLatitude(); // returns Latitude
			double lon = gps.getLongitude(); // returns Longitude
			// The search runs only when both coordinates are non-zero. Otherwise the searching
			// layout stays on screen and nothing is requested. The radius defaults to "400" when
			// the preference is missing.
			if (lat != 0 && lon != 0) {
				searchPeopleAround(lat, lon, Utils.readSharedSetting(
						getActivity().getApplicationContext(),
						Constants.Pref.RADIUS, "400"));
			}
		} else {

			gps.showSettingsAlert(); // location not available, ask the user to enable it
		}

	}

	/**
	 * The progress is shown before the network call. A UsersList result replaces the host's list;
	 * if it is non-empty, navigation creates the instance that renders index 0. An empty list
	 * keeps the searching layout and shows the no-user text. On error, only the progress is
	 * dismissed.
	 */
	private void searchPeopleAround(double lat, double lon, String radius) {
		ProgressBarDialog.getInstance().addProgressDialog(getActivity(),
				progressBar);
		LoginManager.getPeopleAround(lat, lon, radius, getActivity(),
				new NetworkEventListener() {
					@Override
					public void OnSuccess(Object object) {
						if (object != null && object instanceof UsersList) {
							((SearchUsers) getActivity()).usersList = (UsersList) object;
							ProgressBarDialog.getInstance()
									.dismissProgressDialog(getActivity(),
											progressBar);
							if (!((SearchUsers) getActivity()).usersList.list
									.isEmpty()) {
								noUserFoundText.setVisibility(View.INVISIBLE);

								navigateFragment(new SearchFragment(), false,
										"SearchFragment",
										Constants.Pref.LeftToRight, false);

							} else {
								noUserFoundText.setVisibility(View.VISIBLE);

							}

						}

					}

					@Override
					public void OnError(VolleyError exception) {
						ProgressBarDialog.getInstance().dismissProgressDialog(
								getActivity(), progressBar);
					}

				});
	}

	/**
	 * Binds every view field by id from the fragment_search layout. Each cast must match the view
	 * type declared in that layout, or the lookup fails at runtime.
	 */
	private void init(View rootView) {
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		searchingLayout = (LinearLayout) rootView
				.findViewById(R.id.searchingLayout);
		searchFoundLayout = (LinearLayout) rootView
				.findViewById(R.id.searchFoundLayout);
		login_via_social = (LinearLayout) rootView
				.findViewById(R.id.login_via_social);
		likeDislikeLayout = (LinearLayout) rootView
				.findViewById(R.id.likeDislikeLayout);
		phoneLayout = (LinearLayout) rootView.findViewById(R.id.phoneLayout);
		facebookLayout = (LinearLayout) rootView
				.findViewById(R.id.facebookLayout);
		twitterLayout = (LinearLayout) rootView
				.findViewById(R.id.twitterLayout);
		instagramLayout = (LinearLayout) rootView
				.findViewById(R.id.instagramLayout);
		snapchatLayout = (LinearLayout) rootView
				.findViewById(R.id.snapchatLayout);

		backButton = (ImageView) rootView.findViewById(R.id.backButton);
		profileImage = (ImageView) rootView.findViewById(R.id.profileImage);
		backButton1 = (ImageView) rootView.findViewById(R.id.backButton1);
		doneButton = (ImageView) rootView.findViewById(R.id.doneButton);
		dislike = (ImageView) rootView.findViewById(R.id.dislike);
		like = (ImageView) rootView.findViewById(R.id.like);
		dot = (TextView) rootView.findViewById(R.id.dot);

		name = (TextView) rootView.findViewById(R.id.name);
		age = (TextView) rootView.findViewById(R.id.age);
		status = (TextView) rootView.findViewById(R.id.status);
		likeHimText = (TextView) rootView.findViewById(R.id.likeHimText);
		indoor = (TextView) rootView.findViewById(R.id.indoor);
		campus = (TextView) rootView.findViewById(R.id.campus);
		scanAgainText = (TextView) rootView.findViewById(R.id.scanAgainText);
		noUserFoundText = (TextView) rootView
				.findViewById(R.id.noUserFoundText);
		dismissText = (TextView) rootView.findViewById(R.id.dismissText);
		address = (TextView) rootView.findViewById(R.id.address);

		shareText = (TextView) rootView.findViewById(R.id.shareText);

		phoneUnselect = (ImageView) rootView.findViewById(R.id.phoneUnselect);
		phoneSelect = (ImageView) rootView.findViewById(R.id.phoneSelect);

		fbUnselect = (ImageView) rootView.findViewById(R.id.fbUnselect);
		fbSelect = (ImageView) rootView.findViewById(R.id.fbSelect);

		twitterUnselect = (ImageView) rootView.findViewById(R.id.twitterUnselect);
		twitterSelect = (ImageView) rootView.findViewById(R.id.twitterSelect);

		instagramUnselect = (ImageView) rootView
				.findViewById(R.id.instagramUnselect);
		instagramSelect = (ImageView) rootView
				.findViewById(R.id.instagramSelect);
		snapchatUnselect = (ImageView) rootView
				.findViewById(R.id.snapchatUnselect);
		snapchatSelect = (ImageView) rootView.findViewById(R.id.snapchatSelect);
		
		parallexLayout1 = (RelativeLayout) rootView.findViewById(R.id.parallexLayout1);
		parallexLayout2 = (RelativeLayout) rootView.findViewById(R.id.parallexLayout2);

	}

}
