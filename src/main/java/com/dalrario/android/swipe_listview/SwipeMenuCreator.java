/*
 * Callback that fills in the SwipeMenu it is given.
 */
package com.dalrario.android.swipe_listview;

public interface SwipeMenuCreator {
	public void create(SwipeMenu menu);
}
