/*
 * Handles OK on the auth-failure dialog by emptying the session input field and showing the
 * placeholder text again, reaching the main activity through the parent dialog.
 */
package net.jallanor.anysupport.videoedition;

import android.content.DialogInterface;
import android.view.View;

/**
 * OKボタンを押下時の処理
 */
class AuthFailOkListener implements DialogInterface.OnClickListener {
    final AuthFailDialog parent;

    AuthFailOkListener(AuthFailDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    	parent.activity.sessionInput.setText("");
    	parent.activity.placeholderText.setVisibility(View.VISIBLE);
    }
}
