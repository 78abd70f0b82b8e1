/*
 * Opens the news detail screen when the user taps a JPush notification. parseBundle reads the
 * notification's JSON extra into the instance fields. onReceive then sets the "tuisongxiaoxi"
 * preference flag and copies those fields into the Intent extras for NewsDetalActivity. The fields
 * are the only link between the two steps, so parsing must come before the Intent is filled.
 */
package com.quaneza.uooyoo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.quaneza.uooyoo.activity.NewsDetalActivity;
import com.quaneza.uooyoo.utils.spUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	//文章ID
	private int newsID;
	//文章标题
	private String newsTitle;
	//文章栏目
	private String newsCatalogname;
	//发布时间
	private String newsTime;
	//缩略图
	private String newsimageurl;
	//浏览次数
	private String newshits;
	//所要跳转的类型
	private int type =0;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Any other JPush action falls through and nothing happens.
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			parseBundle(bundle);
			// 打开自定义的Activity
			Intent myintent = new Intent(context, NewsDetalActivity.class);
			//设置一个boolean值
			spUtil.putBoolean(context,"tuisongxiaoxi",true);
			// The extra names match the JSON keys read in parseBundle, so each value passes
			// through under the same name.
			myintent.putExtra("newsID", newsID);
			myintent.putExtra("newsTitle", newsTitle);
			myintent.putExtra("newsCatalogname", newsCatalogname);
			myintent.putExtra("newsTime", newsTime);
			myintent.putExtra("newsimageurl", newsimageurl);
			myintent.putExtra("newshits", newshits);
			// The receiver's Context is not an Activity, so the start needs a new task.
			myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(myintent);
		}
	}

	// 解析推送附带的 extra 数据
	private void parseBundle(Bundle bundle) {
		// Every bundle key is visited, but only EXTRA_EXTRA is parsed.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extra leaves every field at its prior value, which starts as 0 or null.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {

				} else {
					try {
						JSONObject json = new JSONObject(
								bundle.getString(JPushInterface.EXTRA_EXTRA));
						Iterator<String> it = json.keys();

						// Keys not listed are skipped and missing keys leave their field unset.
						// For example, {"newsID":42,"newsTitle":"x"} gives newsID 42 through
						// optString "42", and newsTitle "x".
						while (it.hasNext()) {
							String myKey = it.next();
							 if (myKey.equals("newsID")) {
								 newsID = Integer.parseInt(json.optString(myKey));
							} else if (myKey.equals("newsTitle")) {
								newsTitle = json.optString(myKey);
							} else if (myKey.equals("newsCatalogname")) {
								newsCatalogname = json.optString(myKey);
							} else if (myKey.equals("newsTime")) {
								newsTime = json.optString(myKey);
							} else if (myKey.equals("newsimageurl")) {
								newsimageurl =json.optString(myKey);
							} else if (myKey.equals("newshits")) {
								newshits =json.optString(myKey);
							} else if (myKey.equals("clickType")) {
								// The clickType value is stored in type.
								type = Integer.parseInt(json.optString(myKey));
							}
						}
					} catch (JSONException e) {

					}

				}
			}
		}
	}
}
