/*
 * Backs the list picker dialog with a growable list of ListPickerItem entries and draws each one
 * as a single TextView with its title, a left icon and fixed styling. Items are read by position
 * in the order they were added. getItemId returns each item's own itemId rather than its position,
 * and the click listener uses that id when it reports the picked row.
 */
package net.jallanor.anysupport.videoedition;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListPickerAdapter extends BaseAdapter {

	public ListPickerAdapter(ListPickerDialog owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	final ListPickerDialog owner;
	private Context context = null;
	private ArrayList items = new ArrayList();

	/**
	 * Converts density-independent pixels to raw pixels for this screen; at a density of 2.0, 15
	 * dp becomes 30.0 px.
	 */
	private float dpToPx(Resources resources, int dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
	}

	public void addItem(ListPickerItem it) {
		items.add(it);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		ListPickerItem item = (ListPickerItem) getItem(position);
		return item.itemId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ListPickerItem item = (ListPickerItem) getItem(position);
		Resources res = this.owner.activity.getResources();

		TextView view;
		// A new view gets its layout, padding, background and theme text appearance only once.
		// Recycled views keep those settings, so the values for each item are set below on every
		// call.
		if (convertView == null) {
			view = new TextView(this.context);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			// The horizontal padding scales with density, while the 20 at top and bottom are raw
			// pixels.
			view.setPadding((int) dpToPx(res, 15), 20, (int) dpToPx(res, 15), 20);
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setBackgroundResource(R.color.main_blue);
			Resources.Theme theme = this.context.getTheme();
			TypedValue textAppearance = new TypedValue();
			if(theme.resolveAttribute(android.R.attr.textAppearanceLargeInverse, textAppearance, true)) {
				view.setTextAppearance(this.context, textAppearance.resourceId);
			}
			view.setMinHeight(65);
			view.setCompoundDrawablePadding((int) dpToPx(res, 14));
		} else {
			view = (TextView) convertView;
		}
		view.setTag(item);
		view.setText(item.title);
		// 폰트 색상과 크기
		view.setTextColor(this.context.getResources().getColor(R.color.font_white));
		view.setTextSize(20);
		// 아이콘
		view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		return view;
	}
}
