/*
 * Holds one menu button's settings. SwipeMenuListView's adapter reads them back to build a
 * TextView. Each value is set by the menu creator before the row opens, and int fields never set
 * stay 0.
 */
package com.dalrario.android.swipe_listview;

import android.content.Context;

/**
 * One button of a SwipeMenu: its title, colours and width in pixels.
 */
public class SwipeMenuItem {

	/**
	 * Kept only so setTitle can turn a string resource into text when it is called.
	 */
	private final Context context;
	private int background;
	private int width;
	private String title;
	private int titleSize;
	private int titleColor;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public int getBackground() {
		return background;
	}

	/** A colour or drawable resource. */
	public void setBackground(int resId) {
		this.background = resId;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Used as the button's LinearLayout width in pixels, with no weight, so 0 gives the button no
	 * room.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(int resId) {
		// The resource is resolved now and stored as text, so getTitle needs no Context.
		this.title = context.getString(resId);
	}

	public int getTitleSize() {
		return titleSize;
	}

	/** In sp. */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
