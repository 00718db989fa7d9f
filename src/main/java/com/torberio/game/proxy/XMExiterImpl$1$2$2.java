package com.torberio.game.proxy;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel handler of the channel exit dialog: closes it and the game goes on.
 */
class XMExiterImpl$1$2$2 implements View.OnClickListener {
    final XMExiterImpl$1$2 outer;
    private final Dialog dialog;
    
    XMExiterImpl$1$2$2(final XMExiterImpl$1$2 outer, final Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View v) {
        this.dialog.dismiss();
    }
}
