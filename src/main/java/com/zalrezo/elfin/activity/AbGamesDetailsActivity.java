/*
 * Shows one game's details. onCreate reads a GameInfo parcel from the launching intent, puts its
 * Name in the title bar and hosts a detail fragment built from its Id. The title bar's back icon
 * closes the screen.
 */
package com.zalrezo.elfin.activity;

import android.os.Bundle;
import android.view.View;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.customview.TitleView;
import com.zalrezo.elfin.customview.TitleView.OnLeftImageViewListener;
import com.zalrezo.elfin.entity.GameInfo;
import com.zalrezo.elfin.fragment.AbGamesDetailFragment;

public class AbGamesDetailsActivity extends BaseActivity {
	
	private TitleView mTitleView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abgames_details);
        
        // The extra is keyed by GameInfo's canonical class name, so callers must store it under
        // that same key; both the title and the fragment's id come from this one object.
        GameInfo gameInfo = getIntent().getParcelableExtra(GameInfo.class.getCanonicalName());
        initView(gameInfo.Name);
        replaceFragment(gameInfo.Id);
    }
    
    private void replaceFragment(String gameId) {
        // replace swaps whatever is in the container for a new fragment made for this game id, and
        // the transaction is committed at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_abgame_details, AbGamesDetailFragment.newInstance(gameId)).commit();
    }
    
    private void initView(String text) {
        mTitleView=(TitleView)findViewById(R.id.title_view);
        mTitleView.setleftImage(R.drawable.ic_back);
        mTitleView.setOnLeftImageViewListener(mLeftListener);
        mTitleView.setVisibilityRightImage(View.GONE);
        mTitleView.setTitleText(text);
    }
    
    private OnLeftImageViewListener mLeftListener=new OnLeftImageViewListener() {
        
        @Override
        public void onClick(View view) {
            AbGamesDetailsActivity.this.finish();
        }
    };
}
