/*
 * Holds the one shared loading dialog reference, an active flag and the title it was created with,
 * so the code that shows loading and the code that hides it find the same dialog.
 */
package app.dialog;

import android.content.Context;

public class DialogManager {
    //单例但不允许在外面创建
    private DialogManager() {
    }

    public static DialogManager instance;
    //加载界面
    private LoadingDialog loadingDialog;
    private static String currentTag;
    private boolean loadingActive = false;

    /**
     * The context argument is not read; one instance serves every caller.
     */
    public synchronized static DialogManager getInstance(Context context) {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void setLoadingActive(boolean active) {
        loadingActive = active;
    }

    public boolean isLoadingActive() {
        return loadingActive;
    }

    /**
     * Replaces the stored reference without dismissing any earlier dialog; the title is only
     * recorded as the current tag, not shown.
     */
    public LoadingDialog createLoading(Context context, String title) {
        loadingDialog = new LoadingDialog(context, this);
        currentTag = title;
        return loadingDialog;
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    public void clearLoadingDialog() {
        loadingDialog = null;
    }

    public String getCurrentTag() {
        return currentTag;
    }
}
