/*
 * Holds one row of the picker: its title, an optional icon loaded from resources, and the itemId
 * reported back when the row is selected.
 */
package net.jallanor.anysupport.videoedition;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ListPickerItem {
	public ListPickerItem(ListPickerDialog owner, Resources res, CharSequence title, int iconRes, int itemId) {
		this.owner = owner;
		this.title = title;
		// Pass -1 as iconRes for no icon; the row then shows only its text.
		if (iconRes != -1)
			this.icon = res.getDrawable(iconRes);
		else
			this.icon = null;
		this.itemId = itemId;
	}

	final ListPickerDialog owner;
	public final CharSequence title;
	public final Drawable icon;
	public final int itemId;
}
