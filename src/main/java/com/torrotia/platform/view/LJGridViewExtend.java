package com.torrotia.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class LJGridViewExtend extends GridView{
    public LJGridViewExtend(Context context) {
        super(context);
    }

    public LJGridViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LJGridViewExtend(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Makes the grid take the full height of all its rows instead of scrolling inside a limited
     * height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //通过AT_MOST模式,让高度尽可能大
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST); 
        // MeasureSpec keeps its mode in the top two bits, so the size must fit in the remaining
        // 30. Integer.MAX_VALUE >> 2 is 536870911, which fits and acts as an effectively unlimited
        // bound.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    
    
    
    
}
