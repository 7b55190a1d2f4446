/*
 * Click listener for the menu button. It logs the click through both Logger calls and then asks
 * the main activity to show its menu.
 */
package net.jallanor.anysupport.videoedition;

import android.view.View;

import net.jallanor.anysupport.videoedition.util.Logger;

class MenuClickListener implements View.OnClickListener {
		final MainActivity activity;

		MenuClickListener(MainActivity activity) {
			this.activity = activity;
		}
		
		/**
		 * ボタンクリック時の処理
		 */
		@Override
		public void onClick(View v) {
			Logger.debug("MainActivity", "lsc, btnMenu click");
			Logger.errorOff("MainActivity", "lsc, btnMenu click");
			
			activity.showMenu();
			
		}
	}
