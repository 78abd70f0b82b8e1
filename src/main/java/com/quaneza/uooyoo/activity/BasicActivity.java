package com.quaneza.uooyoo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

// Base activity: sets the layout, then finds the views, wires the listeners and loads the data.
public abstract class BasicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initListener();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();
}
