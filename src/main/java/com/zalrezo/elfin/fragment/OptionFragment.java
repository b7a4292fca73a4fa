/*
 * Builds one checkbox per script_options entry, ticks each from a JSON object saved in shared
 * preferences, and generateOptionJson writes the current ticks back as a map from label to
 * boolean. generateOptionJson needs onViewCreated to have run first, since it walks mLlOptions.
 */
package com.zalrezo.elfin.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zalrezo.elfin.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 脚本配置选项，选择结果以JSON保存
 */
public class OptionFragment extends BaseFragement {

    public static final String OPTION_JSON = "option_json";
    private LinearLayout mLlOptions;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_option;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLlOptions = (LinearLayout) view.findViewById(R.id.ll_options);
        JSONObject saved;
        try {
            // A missing preference reads as "{}", and unparseable JSON falls back to an empty
            // object, so every box starts unchecked.
            saved = new JSONObject(appContext.mSharePre.getString(OPTION_JSON, "{}"));
        } catch (JSONException e) {
            saved = new JSONObject();
        }
        for (String option : getResources().getStringArray(R.array.script_options)) {
            CheckBox checkBox = new CheckBox(getActivity());
            checkBox.setText(option);
            // optBoolean gives false for a label that has not been saved yet.
            checkBox.setChecked(saved.optBoolean(option));
            mLlOptions.addView(checkBox);
        }
    }

    /**
     * 生成配置Json并保存
     */
    public void generateOptionJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (int i = 0; i < mLlOptions.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) mLlOptions.getChildAt(i);
            json.put(checkBox.getText().toString(), checkBox.isChecked());
        }
        // Keys are the checkbox labels, so a renamed option loses its saved state; commit writes
        // synchronously before returning.
        appContext.mSharePre.edit().putString(OPTION_JSON, json.toString()).commit();
    }
}
