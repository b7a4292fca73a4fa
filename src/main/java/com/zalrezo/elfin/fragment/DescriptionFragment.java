/*
 * Displays a fixed layout; it only supplies that layout id to BaseFragement.
 */
package com.zalrezo.elfin.fragment;

import com.zalrezo.elfin.R;

/**
 * 脚本说明
 */
public class DescriptionFragment extends BaseFragement {

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_description;
    }
}
