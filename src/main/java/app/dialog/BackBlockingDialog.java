/*
 * Dialog that consumes every back key press, so the back key never closes it, while every other
 * key is reported as unhandled.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * @Title: app.dialog.BackBlockingDialog.java
 * @Description: 拦截back事件的Dialog
 */

public class BackBlockingDialog extends Dialog {
    public BackBlockingDialog(Context context, int theme) {
        super(context, theme);
    }

    public BackBlockingDialog(Context context) {
        super(context);
    }
    /**
     * 重写onKeyDown 方法，当按得是back键，多按几下也不消失
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true without calling super keeps the back press from reaching the dialog's own
        // back handling, however often it is pressed.
        if(keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return false;
    }

}
