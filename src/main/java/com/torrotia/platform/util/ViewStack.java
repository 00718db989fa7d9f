package com.torrotia.platform.util;

import android.view.View;

import java.util.LinkedList;

/**
 * Stack of views whose top is the head of the list, so index 0 is the most recently pushed view.
 */
public class ViewStack {
    private LinkedList<View> views = new LinkedList<View>();

    /** Look at the top item in the stack without taking it off */
    public View peek() {
        return !views.isEmpty() ? views.getFirst() : null;
    }

    /** Pop the top item from the stack. Return null if no more views. */
    public View pop() {
        return !views.isEmpty() ? views.removeFirst() : null;
    }

    public boolean isEmpty() {
        return views.isEmpty();
    }

    public void push(View view) {
    	views.addFirst(view);
    }

    public void clear() {
        views.clear();
    }

    public int size() {
        return views.size();
    }
    /**
     * 根据tag查找一个view
     */
    public View findViewByTag(String tag) {
        View v = null;
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i).getTag() != null) {
                if (tag.equals(views.get(i).getTag().toString())) {
                    v = views.get(i);
                    break;
                }
            }
        }
        return v;
    }

    public void popAll() {
        while (!isEmpty()) {
            pop();
        }
    }

    /**
     * Pops past the bottom are harmless because pop returns null on an empty stack.
     */
    public void popCount(int count) {
        for (int i = 0; i < count; i++) {
            pop();
        }
    }

    /**
     * Pops every view above the tagged one and leaves it on top; an unknown tag pops nothing.
     */
    public void popUntilTag(String tag) {
        int index = indexOfTag(tag);
        // index counts the tagged view itself, so one fewer is popped.
        popCount(index - 1);
    }

    /** Position of the view with the given tag counted from 1, or 0 if none. */
    public int indexOfTag(String tag) {
        if (tag == null) {
            return 0;
        }
        // A missing tag makes indexOf(null) return -1, so the result becomes 0.
        return views.indexOf(findViewByTag(tag)) + 1;
    }

}
