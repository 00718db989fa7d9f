package com.torberio.game.proxy;

import android.view.View;

/**
 * OK handler of the channel exit dialog: tells the caller the game may exit.
 */
class XMExiterImpl$1$2$1 implements View.OnClickListener {
    final XMExiterImpl$1$2 outer;
    private final XMExitCallback callback;
    
    XMExiterImpl$1$2$1(final XMExiterImpl$1$2 outer, final XMExitCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }
    
    @Override
    public void onClick(final View v) {
        this.callback.onExit();
    }
}
