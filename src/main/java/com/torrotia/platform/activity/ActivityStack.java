/*
 * Keeps a process-wide record of SDK activities in push order so they can be finished together, or
 * down to a given class. Each activity adds itself in onCreate through pushActivity, which creates
 * the stack on the first push. Each finish method calls Activity.finish and drops the entry. The
 * instance and the stack are static and shared by every caller.
 */
package com.torrotia.platform.activity;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    private static Stack<Activity> activityStack;
    private static ActivityStack instance;

    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 结束栈顶Activity
     */
    public void finishTop() {
        // Expects at least one earlier push, because lastElement reads the most recently pushed
        // activity.
        Activity activity = activityStack.lastElement();
        if (activity != null) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

    /**
     * 结束指定Activity
     */
    public void finishActivity(Activity activity) {
        if (activityStack.contains(activity)) {
            if (activity != null) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }

    /**
     * 获取栈顶Activity
     */
    public Activity getTopActivity() {
        return activityStack != null && !activityStack.isEmpty() ? activityStack.lastElement() : null;
    }

    /**
     * 添加Activity到栈
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 结束指定类名以下的Activity
     */
    public void finishUntil(Class<Activity> clazz) {
        // Finishes the top activity again and again until the top's exact class equals clazz or
        // the stack is empty. Each pass advances only because finishActivity removes the entry it
        // finishes.
        if (activityStack != null) {
            while (true) {
                Activity activity = getTopActivity();
                if (activity != null && !activity.getClass().equals(clazz)) {
                    finishActivity(activity);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAll() {
        if (activityStack != null) {
            // Finishes every entry during the loop and clears the stack afterwards in one step, so
            // nothing is removed while iterating.
            for (Activity activity : activityStack) {
                activity.finish();
            }
            activityStack.clear();
        }
    }

}
