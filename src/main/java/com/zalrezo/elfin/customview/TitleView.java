/*
 * Title bar inflated from view_title into this RelativeLayout. The constructor looks up four
 * children: a left image, a title text, a right image and a right text. The setters change their
 * image, text or visibility. Clicks are exposed through two small listener interfaces, which the
 * setters wrap in ordinary click listeners.
 */
package com.zalrezo.elfin.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.elfin.R;

/**
 * 标题栏：左边返回图片，中间标题，右边图片或文字
 */
public class TitleView extends RelativeLayout {

    private ImageView mImgLeft;
    private TextView mTvTitle;
    private ImageView mImgRight;
    private TextView mTvRight;

    /**
     * Only the XML constructor exists, so the view must come from a layout. view_title must
     * contain all four ids, or the matching setters throw a NullPointerException.
     */
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title, this);
        mImgLeft = (ImageView) findViewById(R.id.iv_title_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mImgRight = (ImageView) findViewById(R.id.iv_title_right);
        mTvRight = (TextView) findViewById(R.id.tv_title_right);
    }

    public void setleftImage(int resId) {
        mImgLeft.setImageResource(resId);
    }

    public void setTitleText(String text) {
        mTvTitle.setText(text);
    }

    public void setRightTvText(String text) {
        mTvRight.setText(text);
    }

    public void setVisibilityRightImage(int visibility) {
        mImgRight.setVisibility(visibility);
    }

    public void setVisibilityTvRight(int visibility) {
        mTvRight.setVisibility(visibility);
    }

    /**
     * The listener is called with the clicked view. It is not null-checked, so passing null makes
     * a later click throw.
     */
    public void setOnLeftImageViewListener(final OnLeftImageViewListener listener) {
        mImgLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setOnRightTextViewListener(final OnRightTextViewListener listener) {
        mTvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClicker(v);
            }
        });
    }

    public interface OnLeftImageViewListener {
        void onClick(View view);
    }

    /**
     * The method is named onClicker, unlike onClick in the left listener, so each implementation
     * must match its own interface.
     */
    public interface OnRightTextViewListener {
        void onClicker(View view);
    }
}
