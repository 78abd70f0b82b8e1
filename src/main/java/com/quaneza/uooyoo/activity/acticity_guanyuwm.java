/*
 * Shows a static screen from its layout whose only behavior is closing, through the system back
 * key or an on-screen back button, with a left-to-right transition; resume and pause are reported
 * to the Umeng analytics agent.
 */
package com.quaneza.uooyoo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.quaneza.uooyoo.R;
import com.umeng.analytics.MobclickAgent;

public class acticity_guanyuwm extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_guanyuwm);
        initView();
        initData();
    }

    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enteranim_left_to_right, R.anim.exitanim_left_to_right);
    }

    private void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent needs matching onResume and onPause calls to time the page visit.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        ImageButton ib_guanyuwm_back = findViewById(R.id.ib_guanyuwm_back);
        ib_guanyuwm_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.enteranim_left_to_right, R.anim.exitanim_left_to_right);
            }
        });
    }
}
