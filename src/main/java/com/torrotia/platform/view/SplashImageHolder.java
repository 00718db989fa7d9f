package com.torrotia.platform.view;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

/** Holds a shared ImageView that is created once and reused. */
public class SplashImageHolder {
    protected static ImageView imageView;
    protected static int imageResId = -1;

    protected Handler handler = null;
    protected long delayMillis = 1500;
    protected long displayMillis = 4000;
    protected static boolean isHidden;

    public SplashImageHolder(Context context) {
        if (imageView == null) {
            // The application context, so the shared view holds no screen.
            imageView = new ImageView(context.getApplicationContext());
        }

        // Handler is created on the constructing thread, which needs a Looper.
        if (handler == null) {
            handler = new Handler();
        }
    }
    
    protected Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // With imageResId still -1, setImageResource is given an invalid resource id.
            if(!isHidden && imageView != null){                
                imageView.setImageResource(imageResId);
            }
        }
    };
}
