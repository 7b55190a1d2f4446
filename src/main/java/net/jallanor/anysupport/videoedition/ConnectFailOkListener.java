package net.jallanor.anysupport.videoedition;

import android.content.DialogInterface;

/**
 * OKボタンを押下時の処理
 */
class ConnectFailOkListener implements DialogInterface.OnClickListener {
    final ConnectFailDialog parent;

    ConnectFailOkListener(ConnectFailDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
