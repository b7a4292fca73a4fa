/*
 * Shows a swipeable, full-screen gallery of images whose URLs arrive in the launching intent,
 * opening at a requested page. Setup must run in the order onCreate uses: the URL list and one
 * ImageView per URL are built first, and only then is the adapter attached, because the adapter
 * reads both lists. Each page position owns a fixed ImageView. Tapping any image closes the
 * activity.
 */
package com.zalrezo.elfin.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrezo.elfin.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ImagePicZoomActivity extends BaseActivity {


    private ViewPager mViewPager;

    private ImageAdapter mImageAdapter;

    private List<ImageView> imageViewList = new ArrayList<>();

    private List<String> imgUrlList;

    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pic_zoom);
        initView();
        initData();
        mImageAdapter = new ImageAdapter();
        mViewPager.setAdapter(mImageAdapter);
        // The start index extra is read as 1-based, so a value of 3 opens the third image
        // (position 2).
        mViewPager.setCurrentItem(currentIndex - 1);
    }

    /**
     * Reuses the ImageView at the same index as each URL: instantiateItem loads the image into it
     * and adds it, and destroyItem removes that same view, so both lists must stay the same
     * length.
     */
    class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Picasso.with(ImagePicZoomActivity.this).load(imgUrlList.get(position)).into(imageViewList.get(position));
            container.addView(imageViewList.get(position));
            imageViewList.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return imageViewList.get(position);
        }


    }


    /**
     * The intent must carry the URL list under the canonical class name and the start index under
     * the simple class name; the loop adds exactly one FIT_XY ImageView per URL.
     */
    private void initData() {
        currentIndex = getIntent().getIntExtra(ImagePicZoomActivity.class.getSimpleName(), 0);
        imgUrlList = getIntent().getStringArrayListExtra(ImagePicZoomActivity.class.getCanonicalName());
        for (String path : imgUrlList
                ) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViewList.add(image);
        }

    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
    }
}
