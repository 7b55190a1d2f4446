/*
 * Maps a picked menu position to an option screen on the main activity: 1 opens the info screen, 2
 * opens the settings screen, and any other position does nothing.
 */
package net.jallanor.anysupport.videoedition;

/** Opens the option screen chosen from the menu. */
class ActionHandler implements ListPickerCallback {
	final MainActivity activity;

	ActionHandler(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(int position) {
		
		switch (position) {
		case 1:
			activity.openOptionInfo();
			break;

		case 2:
			activity.openOptionSetting();
			break;

		default:
			break;
		}
	}
}
