package com.torberio.game.proxy;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel handler for the first dialog: dismisses it and tells the caller that no third-party exit
 * screen is supplied.
 */
class XMExiterImpl$1$1 implements View.OnClickListener {
    final XMExiterImpl$1 outer;
    private final XMExitCallback callback;
    private final Dialog dialog;
    
    XMExiterImpl$1$1(final XMExiterImpl$1 outer, final Dialog dialog, final XMExitCallback callback) {
        this.outer = outer;
        this.callback = callback;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View v) {
        this.dialog.dismiss();
        this.callback.onNo3rdExiterProvide();
    }
}
