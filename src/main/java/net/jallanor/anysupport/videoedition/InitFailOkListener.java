/*
 * OK handler for the init-failure alert. The alert already dismisses itself on the click, and this
 * listener adds no further action.
 */
package net.jallanor.anysupport.videoedition;

import android.content.DialogInterface;

/**
 * OKボタンを押下時の処理
 */
class InitFailOkListener implements DialogInterface.OnClickListener {
    final InitFailDialog parent;

    InitFailOkListener(InitFailDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
