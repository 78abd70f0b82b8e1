/*
 * Binds ItemsBean entries to list rows, each showing a remotely loaded image, title, hits, catalog
 * name and a relative age label. Rows are inflated once and reused through a holder kept in the
 * view tag. Images load through one BitmapUtils instance configured with a placeholder drawable.
 * Ages are measured against the timeNow string fixed at construction.
 */
package com.quaneza.uooyoo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.bean.ItemsBean;
import com.quaneza.uooyoo.utils.Mytime;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class RefreshAdapter extends BaseAdapter{
	public BitmapUtils bimaputis;
	private List<ItemsBean> theitems;
	private Context mcontext;
	private String timeNow;

	public RefreshAdapter(Context mcontext,String timeNow,List<ItemsBean> theitems) {

		this.theitems=new ArrayList<ItemsBean>();
		this.bimaputis=new BitmapUtils(mcontext);
		bimaputis.configDefaultLoadingImage(R.drawable.aa_photo_empty);
		// Keeps the caller's list reference, so later changes to that list are seen by getCount
		// and getView.
		this.theitems=theitems;
		this.timeNow=timeNow;
		this.mcontext=mcontext;
	}
	@Override
	public int getCount() {
		return theitems.size();
	}

	@Override
	public Object getItem(int position) {
		return theitems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		newsViewholder holder;
		
		// Only a fresh row inflates the layout and looks up its views; a recycled row takes its
		// holder from the tag and skips the findViewById calls.
		if (convertView == null) {
			holder = new newsViewholder();
			convertView = View.inflate(mcontext, R.layout.shouye_zhuanti, null);
			holder.imageView = convertView.findViewById(R.id.iv_pic);
			holder.tv_title = convertView.findViewById(R.id.tv_title);
			holder.tv_time = convertView.findViewById(R.id.tv_time);
			holder.tv_dianzan = convertView.findViewById(R.id.tv_dianzan);
			holder.tv_catalogname=convertView.findViewById(R.id.tv_catalogname);
			convertView.setTag(holder);
		} 
		else {
			holder = (newsViewholder) convertView.getTag();
		}
		final String theurl="http://m.site.example"+theitems.get(position).image;
		bimaputis.display(holder.imageView,theurl);
		holder.tv_title.setText(theitems.get(position).title);
		holder.tv_dianzan.setText(theitems.get(position).hits);
		holder.tv_catalogname.setText(theitems.get(position).catalogname);

		// The 60 and 1440 thresholds below treat this value as minutes; anything under 1, negative
		// values included, shows as just now.
		float mimits=Mytime.getTwoDaysMimits(timeNow,theitems.get(position).time);
		if(mimits<1) {
			holder.tv_time.setText("刚刚");
		}else if(mimits<60){
			int m= (int) (mimits/1);
			holder.tv_time.setText(m+"分钟前");
		}else if(mimits<1440&&mimits>=60){
			// Example: 150 minutes gives 150/60 = 2.5, truncated to 2 hours.
			int h= (int) (mimits/60);
			holder.tv_time.setText(h+"小时前");
		}else if(mimits>=1440){
			// Example: 3000 minutes gives 3000/60/24 ≈ 2.08, truncated to 2 days.
			int d= (int) ((mimits/60)/24);
			holder.tv_time.setText(d+"天前");
		}
		return convertView;
	}

}
