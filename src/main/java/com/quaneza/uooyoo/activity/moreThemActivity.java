/*
 * Shows the more_items string array as a simple list in an LRecyclerView, with a back arrow that
 * closes the screen using a slide animation. The BaseRecyclerAdapter is wrapped in an
 * LRecyclerViewAdapter so that a header layout can sit above the rows.
 */
package com.quaneza.uooyoo.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.library.BaseRecyclerAdapter;
import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.utils.CommonUtil;

import java.util.Arrays;

/**
 * 我的导航界面
 */
public class moreThemActivity extends BasicActivity {

    private ImageView iv_moreitem_back;
    private LRecyclerView rl_moreitem_recyler;
    private String[] moreitems;
    private BaseRecyclerAdapter itemAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LRecyclerView lr_mydingyue;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_them;
    }

    @Override
    protected void initView() {

        iv_moreitem_back = findViewById(R.id.iv_moreitem_back);
        rl_moreitem_recyler = findViewById(R.id.rl_moreitem_recyler);
        // The array must be loaded before addheader, because the list adapter is built from it.
        moreitems = CommonUtil.getStringArray(R.array.more_items);
        addheader();
    }

    //添加Headview
    private void addheader() {
        View header = View.inflate(this, R.layout.moreitem_header, null);
        lr_mydingyue = findViewById(R.id.lr_mydingyue);
        // android.R.layout.simple_list_item_1 has a TextView as its root view, which is what
        // allows the cast in convert.
        itemAdapter = new BaseRecyclerAdapter<String>(Arrays.asList(moreitems), android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(RecyclerView.ViewHolder holder, String item) {
                ((TextView) holder.itemView).setText(item);
            }
        };
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(itemAdapter);
        rl_moreitem_recyler.setLayoutManager(new LinearLayoutManager(this));
        rl_moreitem_recyler.setAdapter(mLRecyclerViewAdapter);
        // The header goes on the wrapping adapter, not on itemAdapter, so it shows above the rows
        // without being part of the string list.
        mLRecyclerViewAdapter.addHeaderView(header);
    }

    @Override
    protected void initListener() {

        iv_moreitem_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.enteranim_left_to_right, R.anim.exitanim_left_to_right);
            }
        });
    }

    @Override
    protected void initData() {

    }


}
