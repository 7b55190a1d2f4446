/*
 * OK handler for the permission-failure dialog. Its click does nothing, so pressing OK only closes
 * the dialog, which AlertDialog does by itself for a button press.
 */
package net.jallanor.anysupport.videoedition;

import android.content.DialogInterface;

/**
 * OKボタンを押下時の処理
 */
class PermissionFailOkListener implements DialogInterface.OnClickListener {
    final PermissionFailDialog parent;

    PermissionFailOkListener(PermissionFailDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
