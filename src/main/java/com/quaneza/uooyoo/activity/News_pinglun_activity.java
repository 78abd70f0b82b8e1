/*
 * Shows the comment list for one news item and lets the user post top-level comments, replies, and
 * up or down votes. onCreate reads the intent extras and binds views in initView, which also adds
 * a header row to the list. initData then builds the HTTP client and fetches pinglunUrl through
 * newlistDatafromServer, which flattens each comment and its replies into newpinglun for
 * myAdapter. Taps on a list row, the input stub or the empty placeholder open the input panel
 * rl_the_show and set mode and istanchu. bt_the_fabiao builds a post URL and getDatafromServer
 * sends it, with the reply target carried in spUtil under "huifu_id" from the row tap to the post.
 */
package com.quaneza.uooyoo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.bean.ReBean;
import com.quaneza.uooyoo.bean.newsPinglun;
import com.quaneza.uooyoo.bean.pinglunItem;
import com.quaneza.uooyoo.utils.MyToast;
import com.quaneza.uooyoo.utils.SnackbarUtil;
import com.quaneza.uooyoo.utils.spUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class News_pinglun_activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * News id from the "thenewsID" extra, 0 when the extra is missing; sent as objid with every
     * post.
     */
    private int thenewsID;
    private String newsTitle;
    private String newsCatalogname;
    private String newsTime;
    private String pinglunUrl;
    private newsPinglun newsInfos;
    private InputMethodManager imm;
    /**
     * True while the input panel is open; onBackPressed checks it so the first back press closes
     * the panel instead of the screen.
     */
    private boolean istanchu = false;
    /**
     * Starts at 0 and is set to ZHIJIEPINGLUN, HUIFUPINGLUN, DINGTIE or CAITIE by the taps. When
     * posting, only ZHIJIEPINGLUN is tested, so every other value builds a reply URL with the
     * stored pid.
     */
    private int mode = 0;
    /**
     * Request kinds passed as themode to getDatafromServer, which picks its success branch from
     * them.
     */
    private final int FABIAO = 1;
    private final int DINGTIE = 3;
    private final int CAITIE = 4;
    private final int HUIFUPINGLUN =2;
    private final int ZHIJIEPINGLUN =5;
    /**
     * IDs already up-voted or down-voted in this activity instance, kept only in memory; they stop
     * a second vote on the same row until the screen is recreated.
     */
    private List<Integer> dianzanIDs = new ArrayList<>();
    private List<Integer> fanduiIDs=new ArrayList<>();
    /**
     * Top-level comments from the last response, before flattening.
     */
    private List<pinglunItem> items = new ArrayList<>();
    /**
     * Rows backing myAdapter: each top-level comment, followed by one synthetic row per reply.
     * List positions are one higher because of the header row.
     */
    private List<pinglunItem> newpinglun = new ArrayList<>();
    private myAdapter myAdapter;
    /**
     * ID given to synthetic reply rows; the row tap uses it to refuse replies to replies, and
     * getView uses it to hide the vote controls.
     */
    private int YINCANG=-1;
    /**
     * Set true once a non-empty list has arrived; it decides whether closing the panel brings the
     * empty placeholder back.
     */
    private boolean havePlinlun=false;
    private String fabiaoplUrl;
    private String content;
    private LinearLayout ll_yincang_buju;
    private LinearLayout ll_show_or_not;
    private LinearLayout ll_zanwu_shafa;
    private RelativeLayout rl_the_show;
    private EditText pinglun_mypinglun;
    private EditText pinglun_content;
    private Button bt_the_fabiao;
    private View vv_the_show;
    private ListView lv_pinglun;
    public HttpUtils utils;
    public Gson gson;
    private TextView tv_pinglun_newsTitle;
    private TextView tv_pinglunye_fenlei;
    private TextView tv_pinglunye_time;
    private ImageButton ib_pinglun_backtopre;
    private ImageView iv_wupinglun_shafa;
    private TextView tv_zanwu_pinglun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_pinglun_activity);
        initView();
        initData();
        initListenner();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Must run after initView, because the header TextViews set here are created in addHead.
     */
    private void initData() {
        gson = new Gson();
        utils = new HttpUtils();
        // A cache expiry of 0 makes the refetch after a vote go to the network instead of
        // returning the earlier list; both timeouts are 5000 ms.
        utils.configCurrentHttpCacheExpiry(0);
        utils.configTimeout(5000);
        utils.configSoTimeout(5000);
        tv_pinglun_newsTitle.setText(newsTitle);
        tv_pinglunye_fenlei.setText(newsCatalogname);
        tv_pinglunye_time.setText(newsTime);
        newlistDatafromServer(pinglunUrl);
    }

    /**
     * 从服务器获取数据
     */
    public void newlistDatafromServer(String theurl) {
        // GET of the comment list; the callback rebuilds newpinglun and switches between the list
        // and the placeholder.
        utils.send(HttpRequest.HttpMethod.GET, theurl,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        //获取成功
                        String theResult = responseInfo.result;
                        // Cleared first so a refetch after a vote replaces the rows instead of
                        // appending duplicates.
                        newpinglun.clear();
                        try {
                            newsInfos = gson.fromJson(theResult, newsPinglun.class);
                            items = newsInfos == null ? null : newsInfos.items;
                            // An empty answer, or a null or empty items list, leaves havePlinlun
                            // false and shows the empty placeholder instead of the list.
                            if(items!=null&&items.size()>0){
                                // Example: comment A with replies R1 and R2, then comment B with
                                // none, gives rows A, R1', R2', B. R1' gets ID YINCANG and the
                                // content "R1 text =>回复: A's user:A's content".
                                for (int i = 0; i < items.size(); i++) {
                                    if(items.get(i).Re!=null&&items.get(i).Re.size()>0){
                                        //有回复评论,需要添加到另外一个list当中
                                        newpinglun.add(items.get(i));
                                        List<ReBean> therepy = items.get(i).Re;
                                        for(int j=0;j<therepy.size();j++){
                                            pinglunItem pinglun1 = new pinglunItem();
                                            pinglun1.ID=YINCANG;
                                            pinglun1.User=therepy.get(j).User;
                                            pinglun1.Time=therepy.get(j).Time;
                                            pinglun1.Content=therepy.get(j).Content+" =>回复: "+items.get(i).User+":"+items.get(i).Content;
                                            newpinglun.add(pinglun1);
                                        }

                                    }else{
                                        newpinglun.add(items.get(i));
                                    }

                                }
                                // Shows the list and hides the no-comment layout, so later panel
                                // closes keep the list visible.
                                havePlinlun=true;
                                lv_pinglun.setVisibility(View.VISIBLE);
                                ll_yincang_buju.setVisibility(View.VISIBLE);
                                ll_show_or_not.setVisibility(View.GONE);
                            }else{
                                ll_zanwu_shafa.setVisibility(View.VISIBLE);
                            }
                            // The adapter is created and attached on the first response only;
                            // later responses just notify it.
                            if(myAdapter == null){
                                myAdapter = new myAdapter();
                                lv_pinglun.setAdapter(myAdapter);
                            }else{
                                myAdapter.notifyDataSetChanged();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            MyToast.showToast(News_pinglun_activity.this,"获取数据失败~!", Toast.LENGTH_LONG);
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        //httpClient异常可以在此捕获
                        e.printStackTrace();
                        try {
                            // On a network failure, the placeholder image is hidden, which also
                            // removes the tap target that opens a direct comment, and the text
                            // shows the failure message instead.
                            ll_zanwu_shafa.setVisibility(View.VISIBLE);
                            iv_wupinglun_shafa.setVisibility(View.GONE);
                            tv_zanwu_pinglun.setText("获取数据失败~!");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // First back press closes the panel and keyboard; only when no panel is open does it
        // finish with the slide-out animation.
        if(istanchu){
            istanchu=false;
            rl_the_show.setVisibility(View.GONE);
            imm.hideSoftInputFromWindow(rl_the_show.getWindowToken(), 0);
            // With no comments, the list was shown only to host the panel, so the placeholder
            // comes back.
            if(!havePlinlun){
                lv_pinglun.setVisibility(View.GONE);
                ll_show_or_not.setVisibility(View.VISIBLE);
            }
        }else{
            finish();
            overridePendingTransition(R.anim.enteranim_left_to_right,R.anim.exitanim_left_to_right);
        }
    }

    private void initListenner() {
        lv_pinglun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private int theid;
            private TextView pinglname;
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the header view added in addHead, so taps on it are ignored and
                // data rows are read at position-1.
                if(position>0){
                    theid = newpinglun.get(position-1).ID;
                    if(theid!=YINCANG){
                        //只可以回复默认一级评论，不可以回复自己回复的评论
                        if(mode==ZHIJIEPINGLUN){
                            pinglun_content.setText("");
                        }
                        mode = HUIFUPINGLUN;
                        pinglname = view.findViewById(R.id.tv_pinglunUser);
                        istanchu=true;
                        rl_the_show.setVisibility(View.VISIBLE);
                        pinglun_content.requestFocus();
                        // The draft is kept only when the same comment is tapped again. The -100
                        // default never matches a real ID, so the first reply always starts empty.
                        if(theid!= spUtil.getInt(News_pinglun_activity.this,"huifu_id",-100)){
                            //切换回复其他的评论
                            pinglun_content.setText("");
                        }
                        // The hint takes the user name from the tapped row's own TextView, not
                        // from the data list.
                        pinglun_content.setHint("回复 " + pinglname.getText().toString());
                        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                        // Saved so the post branch in onClick can read it back as pid; it persists
                        // in spUtil after the screen closes.
                        spUtil.putInt(News_pinglun_activity.this,"huifu_id",theid);
                    }
                }
            }
        });
        ib_pinglun_backtopre.setOnClickListener(this);
        pinglun_mypinglun.setOnClickListener(this);
        vv_the_show.setOnClickListener(this);
        pinglun_content.setOnClickListener(this);
        bt_the_fabiao.setOnClickListener(this);
        iv_wupinglun_shafa.setOnClickListener(this);
    }

    private void initView() {
        // All the extras are read before any view text is set; the same title, category and time
        // also fill the header in initData.
        thenewsID = getIntent().getIntExtra("thenewsID", 0);
        newsTitle = getIntent().getStringExtra("newsTitle");
        newsCatalogname = getIntent().getStringExtra("newsCatalogname");
        newsTime = getIntent().getStringExtra("newsTime");
        pinglunUrl = getIntent().getStringExtra("pinglunUrl");
        TextView the_newsTitle = findViewById(R.id.the_newsTitle);
        TextView the_fenlei = findViewById(R.id.the_fenlei);
        TextView the_time = findViewById(R.id.the_time);
        the_newsTitle.setText(newsTitle);
        the_fenlei.setText(newsCatalogname);
        the_time.setText(newsTime);

        ll_show_or_not = findViewById(R.id.ll_show_or_not);
        rl_the_show = findViewById(R.id.rl_the_show);
        ll_yincang_buju = findViewById(R.id.ll_yincang_buju);
        ll_zanwu_shafa = findViewById(R.id.ll_zanwu_shafa);
        iv_wupinglun_shafa = findViewById(R.id.iv_wupinglun_shafa);
        tv_zanwu_pinglun = findViewById(R.id.tv_zanwu_pinglun);
        ib_pinglun_backtopre = findViewById(R.id.ib_pinglun_backtopre);
        pinglun_mypinglun = findViewById(R.id.pinglun_mypinglun);
        pinglun_content = findViewById(R.id.et_the_content);
        bt_the_fabiao = findViewById(R.id.bt_the_fabiao);
        vv_the_show = findViewById(R.id.vv_the_show);
        // Used for opening and closing the soft keyboard with the panel.
        imm = (InputMethodManager) pinglun_content.getContext().getSystemService(INPUT_METHOD_SERVICE);
        // Not focusable, so a tap fires onClick and opens the real input panel instead of the
        // keyboard on this stub.
        pinglun_mypinglun.setFocusable(false);

        lv_pinglun = findViewById(R.id.lv_pinglun);
        lv_pinglun.setDivider(null);
        // The header is added before newlistDatafromServer sets the adapter, an order that older
        // ListView versions require.
        addHead();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_pinglun_backtopre:
                finish();
                overridePendingTransition(R.anim.enteranim_left_to_right,R.anim.exitanim_left_to_right);
                break;
            // Tapping the empty-state image opens a direct, top-level comment and shows the list
            // in place of the placeholder.
            case R.id.iv_wupinglun_shafa:
                mode = ZHIJIEPINGLUN;
                lv_pinglun.setVisibility(View.VISIBLE);
                ll_show_or_not.setVisibility(View.GONE);
                istanchu = true;
                rl_the_show.setVisibility(View.VISIBLE);
                pinglun_content.requestFocus();
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.pinglun_mypinglun:
                // Switching from a reply to a direct comment drops the reply draft and resets the
                // hint.
                if(mode== HUIFUPINGLUN){
                    pinglun_content.setText("");
                    pinglun_content.setHint("发表自己的评论");
                }
                mode = ZHIJIEPINGLUN;
                istanchu = true;
                rl_the_show.setVisibility(View.VISIBLE);
                pinglun_content.requestFocus();
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.vv_the_show:
                // Dismiss by tapping outside the panel; it mirrors the panel branch of
                // onBackPressed.
                if(!havePlinlun){
                    lv_pinglun.setVisibility(View.GONE);
                    ll_show_or_not.setVisibility(View.VISIBLE);
                }
                rl_the_show.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                istanchu = false;
                break;
            case R.id.bt_the_fabiao:
                // Trimmed, so a text of only spaces counts as empty and is refused with a toast.
                content = pinglun_content.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    MyToast.showToast(this,"内容不能为空", Toast.LENGTH_SHORT);
                }else{
                    // When no name is stored, the fixed default name is used.
                    String getthename = spUtil.getString(this, "theName","");
                    String thename;
                    if(TextUtils.isEmpty(getthename)){
                        thename = "优优网友";
                    }else{
                        thename = getthename;
                    }
                    // 用户名和内容需编码后再拼入查询串
                    String encodedName = thename;
                    String encodedContent = content;
                    // If encoding throws, the raw name and content stay in the URL.
                    try {
                        encodedName = URLEncoder.encode(thename, "UTF-8");
                        encodedContent = URLEncoder.encode(content, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // ZHIJIEPINGLUN posts a top-level comment with pid=0. Any other mode posts a
                    // reply under the stored huifu_id.
                    if(mode==ZHIJIEPINGLUN){
                        fabiaoplUrl = "http://comments.example/ajax_comment.asp?user=" + encodedName + "&content=" + encodedContent + "&objid=" + thenewsID + "&Action=1&objtype=1&pid=0&json=0";
                    }else{
                        fabiaoplUrl = "http://comments.example/ajax_comment.asp?user=" + encodedName + "&content=" + encodedContent + "&objid=" + thenewsID + "&Action=1&objtype=1&pid=" + spUtil.getInt(this, "huifu_id", -100) + "&json=0";
                    }
                    // mode keeps the panel's kind, so a post sent again after a failure goes the
                    // same way; the response callback is told that this request is a post.
                    getDatafromServer(fabiaoplUrl, FABIAO);
                }
                break;

        }
    }

    private void getDatafromServer(String theurl, final int themode) {
        // Shared by posting and voting; only the response handling differs by themode.
        utils.send(HttpRequest.HttpMethod.GET, theurl,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The branch follows the kind of request that was sent, whatever mode
                        // holds when the response arrives.
                        if (themode == FABIAO) {
                            // After a post, the panel is cleared and closed and the activity
                            // finishes, since the toast says the comment shows only after review;
                            // no refetch is made.
                            pinglun_content.setText("");
                            imm.hideSoftInputFromWindow(rl_the_show.getWindowToken(), 0);
                            rl_the_show.setVisibility(View.GONE);
                            istanchu = false;
                            MyToast.showToast(News_pinglun_activity.this,"评论通过审核后才能显示哦~!", Toast.LENGTH_LONG);
                            finish();
                            overridePendingTransition(R.anim.enteranim_left_to_right,R.anim.exitanim_left_to_right);
                        } else if (themode == DINGTIE) {
                            MyToast.showToast(News_pinglun_activity.this,"顶贴+1", Toast.LENGTH_SHORT);
                            newlistDatafromServer(pinglunUrl);
                        } else if (themode == CAITIE) {
                            MyToast.showToast(News_pinglun_activity.this,"踩贴+1", Toast.LENGTH_SHORT);
                            newlistDatafromServer(pinglunUrl);
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        //httpClient异常可以在此捕获
                        e.printStackTrace();
                        try {
                            // Every kind of request shows the same no-network snackbar, anchored
                            // on the input panel view.
                            SnackbarUtil.show(rl_the_show,"当前无网络连接~!", 1);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    private void addHead(){
        // Header row inflated once; the list then counts it as position 0, which the row tap
        // accounts for.
        View headview = View.inflate(this, R.layout.news_pinglun_header, null);
        tv_pinglun_newsTitle = headview.findViewById(R.id.tv_pinglun_newsTitle);
        tv_pinglunye_fenlei = headview.findViewById(R.id.tv_pinglunye_fenlei);
        tv_pinglunye_time = headview.findViewById(R.id.tv_pinglunye_time);
        lv_pinglun.addHeaderView(headview);
    }

    /**
     * Rows map one-to-one onto newpinglun without the header offset; ListView applies the offset
     * itself.
     */
    private class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return newpinglun.size();
        }

        @Override
        public Object getItem(int i) {
            return newpinglun.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Scratch fields reused by each getView call; they hold nothing between calls.
         */
        private View theview;
        private viewHolder holder;
        private pinglunItem itemsBean;
        private String thecontent;

        private SpannableStringBuilder builder;

        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            theview = null;
            holder = null;
            // A new row is inflated only when none is recycled; recycled rows get their views back
            // from the holder tag.
            if(convertView==null){
                theview = View.inflate(News_pinglun_activity.this, R.layout.news_pinglun_item, null);
                holder=new viewHolder();
                holder.tv_pinglunUser = theview.findViewById(R.id.tv_pinglunUser);
                holder.tv_pinglun_time = theview.findViewById(R.id.tv_pinglun_time);
                holder.tv_userpinglun_dianzan = theview.findViewById(R.id.tv_userpinglun_dianzan);
                holder.tv_userpinglun_dislike = theview.findViewById(R.id.tv_userpinglun_dislike);
                holder.tv_pinglun_content = theview.findViewById(R.id.tv_pinglun_content);
                holder.iv_pinglun_like = theview.findViewById(R.id.iv_pinglun_like);
                holder.iv_pinglun_dislike = theview.findViewById(R.id.iv_pinglun_dislike);
                holder.ll_pinglun_like = theview.findViewById(R.id.ll_gfrgrg);
                holder.ll_pinglun_dislike = theview.findViewById(R.id.ll_ddwdwwd);
                theview.setTag(holder);
            }else {
                theview = convertView;
                holder = (viewHolder) theview.getTag();
            }
            itemsBean = newpinglun.get(position);
            holder.tv_pinglunUser.setText(itemsBean.User);
            holder.tv_pinglun_time.setText(itemsBean.Time);
            thecontent = itemsBean.Content;
            builder = new SpannableStringBuilder(thecontent);
            // Synthetic reply rows: the quoted comment is coloured and the vote counts and icons
            // are hidden.
            if(itemsBean.ID==YINCANG){
                // 回复条目：高亮被回复部分，隐藏顶踩
                int start = thecontent.indexOf("=>回复");
                // Equals thecontent.length(), so the span covers everything from the marker
                // onward.
                int end = start+thecontent.substring(start).length();
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.plun_huifu)),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_pinglun_content.setText(builder);
                holder.tv_userpinglun_dianzan.setVisibility(View.GONE);
                holder.tv_userpinglun_dislike.setVisibility(View.GONE);
                holder.iv_pinglun_like.setVisibility(View.GONE);
                holder.iv_pinglun_dislike.setVisibility(View.GONE);
            }else{
                // Rows are recycled, so a view last used for a reply row must have its vote
                // controls made visible again here.
                holder.tv_pinglun_content.setText(thecontent);
                holder.tv_userpinglun_dianzan.setVisibility(View.VISIBLE);
                holder.tv_userpinglun_dislike.setVisibility(View.VISIBLE);
                holder.iv_pinglun_like.setVisibility(View.VISIBLE);
                holder.iv_pinglun_dislike.setVisibility(View.VISIBLE);
                // Good and Bad are set as text, so they are the counts as the server sent them.
                holder.tv_userpinglun_dianzan.setText(itemsBean.Good);
                holder.tv_userpinglun_dislike.setText(itemsBean.Bad);
                // Listeners are replaced on each bind so they capture this row's position, not the
                // one the recycled view had before.
                holder.ll_pinglun_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The ID is recorded right after the request is sent, before any answer,
                        // so a later tap on the same comment sends nothing.
                        if(!dianzanIDs.contains(newpinglun.get(position).ID)){
                            mode = DINGTIE;
                            getDatafromServer("http://comments.example/ajax_comment.asp?id=" + newpinglun.get(position).ID + "&Action=3&json=1", DINGTIE);
                            dianzanIDs.add(newpinglun.get(position).ID);
                        }
                    }
                });
                holder.ll_pinglun_dislike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!fanduiIDs.contains(newpinglun.get(position).ID)){
                            mode = CAITIE;
                            getDatafromServer("http://comments.example/ajax_comment.asp?id=" + newpinglun.get(position).ID + "&Action=4&json=1", CAITIE);
                            fanduiIDs.add(newpinglun.get(position).ID);
                        }
                    }
                });

            }

            return theview;
        }
    }
    /**
     * Holds a row's views once found, so recycled rows skip the findViewById lookups.
     */
    class viewHolder{
        TextView tv_pinglunUser;
        TextView tv_pinglun_time;
        TextView tv_userpinglun_dianzan;
        TextView tv_userpinglun_dislike;
        TextView tv_pinglun_content;
        ImageView iv_pinglun_like;
        ImageView iv_pinglun_dislike;
        LinearLayout ll_pinglun_like;
        LinearLayout ll_pinglun_dislike;
    }
}
