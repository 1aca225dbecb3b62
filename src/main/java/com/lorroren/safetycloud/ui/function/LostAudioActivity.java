/*
 * Shows one toggle that mirrors an application-wide silent flag for lost hints, inverted so that
 * checked means audio is on.
 */
package com.lorroren.safetycloud.ui.function;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.ui.base.BaseActivity;

public class LostAudioActivity extends BaseActivity {
    @Bind(R.id.toggle_audio)
    ToggleButton tgAudio;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_lost_audio);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tgAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked is stored as not silent, so turning the toggle off makes lost hints
                // silent.
                SCApplication.setLostHintSilent(!isChecked);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made elsewhere; if this changes the checked
        // state, the listener fires and writes back the same value it just read.
        tgAudio.setChecked(!SCApplication.isLostHintSilent());
    }
}
