/*
 * Wraps the app's adapter in MenuAdapter so each row becomes a horizontal LinearLayout: the app's
 * row view, plus one TextView per SwipeMenuItem for the single row at openPosition. onTouchEvent
 * watches for a mostly horizontal drag longer than twice the touch slop. On release, a left swipe
 * sets openPosition to the row under the press point and a right swipe clears it; then the adapter
 * rebuilds the rows. A new adapter, a data change in the app's adapter or a tap on a menu button
 * also resets openPosition.
 */
package com.dalrario.android.swipe_listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose row shows its menu, built by the SwipeMenuCreator, when swiped left; a swipe
 * right closes it. Tapping a menu button calls the OnMenuItemClickListener.
 */
public class SwipeMenuListView extends ListView {

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private MenuAdapter menuAdapter;
	/**
	 * At most one row is open at a time; INVALID_POSITION means none.
	 */
	private int openPosition = INVALID_POSITION;
	/**
	 * Press point of the current gesture, set on ACTION_DOWN and read on ACTION_UP.
	 */
	private float downX, downY;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Positions from the previous adapter say nothing about the new one.
		openPosition = INVALID_POSITION;
		// A null adapter is passed straight on, and ListView then has none.
		menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
		super.setAdapter(menuAdapter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && menuAdapter != null) {
			float dx = ev.getX() - downX;
			// Example: with a touch slop of 8 px, a release 20 px left and 5 px down from the
			// press is a swipe (20 > 16 and 20 > 5). A release 12 px left is not a swipe and stays
			// an ordinary touch.
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				// The row comes from the press point, so the row where the swipe began opens. When
				// the press was on no row, pointToPosition gives INVALID_POSITION and nothing
				// opens.
				openPosition = dx < 0 ? pointToPosition((int) downX, (int) downY) : INVALID_POSITION;
				menuAdapter.notifyDataSetChanged();
				// a swipe is no tap on the row
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		// ListView still sees every event, a cancelled one after a swipe, so its own touch state
		// ends properly.
		return super.onTouchEvent(ev);
	}

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/** Puts each row of the app's adapter beside its menu, shown for the open row only. */
	private class MenuAdapter extends BaseAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			// Any change in the app's data closes the open row, because its position may now point
			// at another item. The change is then passed on so ListView redraws.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					openPosition = INVALID_POSITION;
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			// The app's view sits as child 0 of a recycled row, so the app's adapter gets it back
			// to reuse.
			View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
			// When the app returns a different view than child 0, a new row is built around it.
			// Width 0 with weight 1 gives the content all the width the menu buttons leave.
			if (row == null || row.getChildAt(0) != content) {
				row = new LinearLayout(getContext());
				row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			// Strips the menu buttons a recycled row may still carry from the row it showed
			// before.
			while (row.getChildCount() > 1) {
				row.removeViewAt(1);
			}
			// A fresh SwipeMenu is built from the creator on every getView of the open row;
			// nothing is kept between draws.
			if (position == openPosition && menuCreator != null) {
				SwipeMenu menu = new SwipeMenu();
				menuCreator.create(menu);
				for (int i = 0; i < menu.getMenuItems().size(); i++) {
					row.addView(menuButton(menu, menu.getMenuItems().get(i), position, i),
							new LinearLayout.LayoutParams(menu.getMenuItems().get(i).getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
				}
			}
			return row;
		}

		private TextView menuButton(final SwipeMenu menu, SwipeMenuItem item, final int position, final int index) {
			TextView button = new TextView(getContext());
			button.setGravity(Gravity.CENTER);
			button.setBackgroundResource(item.getBackground());
			button.setText(item.getTitle());
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			button.setTextColor(item.getTitleColor());
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row closes before the listener runs, so a listener that changes the data
					// sees no open row. The listener's boolean result is not used.
					openPosition = INVALID_POSITION;
					if (onMenuItemClickListener != null) {
						onMenuItemClickListener.onMenuItemClick(position, menu, index);
					}
					// Redraws the list, now without the buttons.
					notifyDataSetChanged();
				}
			});
			return button;
		}
	}
}
