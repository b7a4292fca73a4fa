/*
 * ViewPager subclass that adds nothing but the two-argument constructor used when it is inflated
 * from XML.
 */
package com.zalrezo.elfin.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主界面的ViewPager
 */
public class RTDViewPager extends ViewPager {

    public RTDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
