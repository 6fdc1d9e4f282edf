/*
 * Backs the watch's connection list with the bean's list. Each row shows the friend's profile
 * picture, their first name and, when it is non-zero, their age. Rows are recycled through a
 * ViewHolder stored in each row's tag, so child views are looked up only when a row is first
 * inflated.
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

import com.dalrario.android.R;
import com.dalrario.android.base.view.FrescoImageView;
import com.dalrario.android.base.view.ImageWrapper;
import com.dalrario.android.Bean.ConnectionBean;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.Utils;

public class FriendListAdapterWear extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ConnectionBean connectionBean;

    public FriendListAdapterWear(Activity activity, ConnectionBean connectionBean) {
        this.activity = activity;
        this.connectionBean =connectionBean;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // The list is read from the bean on every call, not copied, so the count follows the
        // bean's current contents.
        return connectionBean.list.size();
    }

    public Object getItem(int position) {
        return connectionBean.list.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the row ID, so IDs are not stable if the list order changes.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // With a null parent, the row root's layout parameters from XML are not applied.
            convertView = inflater.inflate(R.layout.display_friends,
                    null);
            holder = new ViewHolder();
            holder.relativeLayout= (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
            holder.friendImageView = (FrescoImageView) convertView
                    .findViewById(R.id.userImage);
            holder.firstName= (TextView) convertView.findViewById(R.id.userName);
            holder.age = (TextView) convertView.findViewById(R.id.age);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the child views cached when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }


        // The placeholder drawable is looked up by the name "profile_icon" at runtime;
        // getIdentifier returns 0 if no such drawable exists.
        ImageWrapper.detailDisplayImage(holder.friendImageView, connectionBean.list.get(position).friend.profile_pic, Constants.Pref.IMAGE_KEY, activity.getResources().getIdentifier("profile_icon", "drawable", activity.getPackageName()),true);
        // A non-zero age appends " ." to the name and fills the age field. For example, an age of
        // 25 shows the name followed by " ." and "25"; an age of zero shows the bare name and an
        // empty age field.
        if(Utils.isNotZero(connectionBean.list.get(position).friend.age)) {
            holder.firstName.setText(connectionBean.list.get(position).friend.first_name.toString()+" .");
        }else{
            holder.firstName.setText(connectionBean.list.get(position).friend.first_name.toString());
        }
        holder.age.setText(Utils.isNotZero(connectionBean.list.get(position).friend.age)?connectionBean.list.get(position).friend.age+"":"");
        return convertView;
    }

    /**
     * Caches a row's child views so they are not looked up again each time the row is rebound.
     */
    public class ViewHolder {
        public RelativeLayout relativeLayout=null;
        public ImageView friendImageView = null;
        public TextView firstName=null,age = null;

    }
}
