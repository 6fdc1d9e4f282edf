/*
 * Handles messages from the paired device. The path is split on "--" and expected to read
 * COMMONKEY--LOCATION--sessionKey--lat--lon, or COMMONKEY--ERROR--sessionKey. Both branches save
 * the session key when it is present, or else flag a session error on the intent. They then open
 * SearchUsers in a new task and finish the splash screen if it is still open. The location branch
 * first clears "my_app_settings" and stores the sent coordinates; the error branch stores "0" for
 * both coordinates. Data changes are ignored.
 */
package com.dalrario.android;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.dalrario.android.search.ui.SearchUsers;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.Utils;

public class MyServiceWear extends WearableListenerService {


    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        // For example, "K--L--S--1.5--2.5" splits into five parts, indexed 0 to 4.
        String[]message=messageEvent.getPath().split("--");

        if(message[0].equals(Constants.Pref.COMMONKEY)){
            if(message[1].equals(Constants.Pref.LOCATION)){
                SharedPreferences settings = getSharedPreferences("my_app_settings", MODE_PRIVATE);
                // commit writes the clearing synchronously, before the new values below are saved.
                settings.edit().clear().commit();
                Intent intent = new Intent(getApplicationContext(), SearchUsers.class);
                if(message[2].toString()!=null && !message[2].toString().equals("")){
                    Utils.saveSharedSetting(this, Constants.Pref.SESSIONKEY,message[2].toString());
                    Utils.saveSharedSetting(this, Constants.Pref.LAT,message[3].toString());
                    Utils.saveSharedSetting(this, Constants.Pref.Lon,message[4].toString());
                }else{
                    // The extra is keyed by the text of a string resource and tells SearchUsers
                    // that no session key was received.
                    intent.putExtra(getString(R.string.sessionErrorText),true);
                }
                // NEW_TASK is required when an activity is started from a service context.
                // CLEAR_TOP removes activities above an existing SearchUsers.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // The static reference is set in SplashActivity.onCreate and can still point to
                // the splash screen at this point.
                if(SplashActivity.activity!=null){
                    SplashActivity.activity.finish();
                }
            }else if(message[1].equals(Constants.Pref.ERROR)){
                Intent intent = new Intent(getApplicationContext(), SearchUsers.class);
                if(message[2].toString()!=null && !message[2].toString().equals("")){
                    Utils.saveSharedSetting(this, Constants.Pref.SESSIONKEY,message[2].toString());
                    // This message carries no coordinates, so both are stored as "0".
                    Utils.saveSharedSetting(this, Constants.Pref.LAT, "0");
                    Utils.saveSharedSetting(this, Constants.Pref.Lon, "0");
                }else{
                    intent.putExtra(getString(R.string.sessionErrorText),true);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if(SplashActivity.activity!=null){
                    SplashActivity.activity.finish();
                }
            }
        }

    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {

    }
}
