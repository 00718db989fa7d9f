/*
 * Shows toasts through one shared Toast and drops repeats of the same text while a toast of the
 * given length is still up.
 */
package com.torrotia.platform.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils
 {
     protected static Toast toast = null; 
     /**记录上一个展现过的内容*/
     private static String lastMessage;
     /**记录上一吐司开始展现的时间*/
     private static long lastShowTime = 0;
     /**记录当前吐司开始展现的时间*/
     private static long currentTime = 0;
     
     
 	/**
 	 * The first call creates the shared toast with that call's duration. Later calls only change
 	 * its text, and their duration just picks the repeat window.
 	 */
 	public static void showToast(Context context, String msg, int duration) {

 		
     	// 判断 toast为null的情况
 		if( toast == null) {
 			//如果没有
 			// Made with the application context, so the shared toast holds no screen.
 			toast = Toast.makeText(context.getApplicationContext(), msg, duration);
 			toast.show();
 			//记录整个吐司开始执行的时间
 			lastShowTime = System.currentTimeMillis();
 			}
 		else {
 			//如果有,记录吐司的现在时间
 			currentTime = System.currentTimeMillis();
 			//看现在的内容是不是和之前用的一样　　 			
 			if(msg.equals(lastMessage)) {
 				//如果和之前的一样就判断,如果之前间隔超过什么时间就再弹一次吐司否则不弹
 				if(currentTime - lastShowTime > (duration == Toast.LENGTH_LONG ? 3500 : 2000)) {
 					// The window is 3500 ms for LENGTH_LONG and 2000 ms otherwise. For example, a
 					// long toast repeated after 3000 ms is skipped, but after 4000 ms it shows
 					// again.
 					toast.show();
 				}
 				//如果和之前的不一样
 			} else {
 				//记录最后的内容为现在内容,然后弹出的消息为现在的消息
 				lastMessage = msg;
 				// New text replaces the old one on the shared toast and shows at once, with no
 				// wait.
 				toast.setText(msg);
 				toast.show();
 			}
 		}
 		lastShowTime = currentTime;
     }
     
     public static void showToastResource(Context context,int resId,int duration){
         // Resolves the string resource first, then goes through the same repeat check.
         showToast(context, context.getString(resId), duration);
     }
     
     public static void showShortToast(Context context, String msg) {
         showToast(context, msg, Toast.LENGTH_SHORT);
     }

     public static void showLongToast(Context context, String msg) {
         showToast(context, msg, Toast.LENGTH_LONG);
     }
}
