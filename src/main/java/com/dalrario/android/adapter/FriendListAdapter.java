/*
 * Supplies an AdapterView with one row per entry of connectionBean.list, each row showing a
 * friend's picture, full name, age and location. getView inflates display_friends only when there
 * is no row to recycle, and caches the child views in a ViewHolder stored as the view's tag. It
 * then rebinds every field from the entry at the given position. The list is read on each call, so
 * its size and contents at that moment decide both the count and the rows.
 */
package com.dalrario.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrario.android.Bean.ConnectionBean;
import com.dalrario.android.R;
import com.dalrario.android.base.view.FrescoImageView;
import com.dalrario.android.base.view.ImageWrapper;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.Utils;

public class FriendListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ConnectionBean connectionBean;

    public FriendListAdapter(Activity activity, ConnectionBean connectionBean) {
        this.activity = activity;
        this.connectionBean = connectionBean;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list yields no rows.
        return connectionBean.list.size();
    }

    @Override
    public Object getItem(int position) {
        return connectionBean.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points at the same friend only while the list
        // order stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no row is available to recycle, so a new row is inflated and
        // its views are looked up once. Otherwise the holder saved as the tag is reused, which
        // skips the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.display_friends, null);
            holder = new ViewHolder();
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
            holder.friendImageView = (FrescoImageView) convertView.findViewById(R.id.friendImage);
            holder.firstName = (TextView) convertView.findViewById(R.id.firstName);
            holder.dot = (TextView) convertView.findViewById(R.id.dot);
            holder.age = (TextView) convertView.findViewById(R.id.age);
            holder.location = (TextView) convertView.findViewById(R.id.location);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Passes the id of the drawable named "profile_icon", resolved by name in this app's
        // package at runtime, together with the friend's profile_pic.
        ImageWrapper.detailDisplayImage(holder.friendImageView, connectionBean.list.get(position).friend.profile_pic, Constants.Pref.IMAGE_KEY,
                activity.getResources().getIdentifier("profile_icon", "drawable", activity.getPackageName()), true);
        // When age is nonzero, the name gets a trailing " ." separator and the age is shown. For
        // example, age 29 gives "A B ." and "29", while age 0 gives "A B" and an empty age field.
        if (Utils.isNotZero(connectionBean.list.get(position).friend.age)) {
            holder.firstName.setText(connectionBean.list.get(position).friend.first_name.toString() + " " + connectionBean.list.get(position).friend.last_name.toString() + " .");
        } else {
            holder.firstName.setText(connectionBean.list.get(position).friend.first_name.toString() + " " + connectionBean.list.get(position).friend.last_name.toString());
        }
        holder.age.setText(Utils.isNotZero(connectionBean.list.get(position).friend.age) ? connectionBean.list.get(position).friend.age + "" : "");
        holder.location.setText(connectionBean.list.get(position).friend.location);

        // Only the exact string "M" selects blue; any other value, including lowercase "m", gets
        // purple. A null gender throws NullPointerException here.
        if (connectionBean.list.get(position).friend.gender.equals("M")) {
            holder.age.setTextColor(activity.getResources().getColor(R.color.colorBlue));
        } else {
            holder.age.setTextColor(activity.getResources().getColor(R.color.colorPurple));
        }


        return convertView;
    }

    /**
     * Caches one row's child views so a recycled row can be rebound without searching its view
     * tree again.
     */
    public class ViewHolder {
        public RelativeLayout relativeLayout = null;
        public ImageView friendImageView = null;
        public TextView firstName = null;
        public TextView dot = null;
        public TextView age = null;
        public TextView location = null;
    }
}
