/*
 * A plain public-field record for one article, filled by JSON mapping or by the DAOs' cursor reads
 * and shown by the list adapter.
 */
package com.quaneza.uooyoo.bean;

public class ItemsBean {
	public int ID;

	public String title;

	public String desc;

	public String image;

	public String url;

	public String hits;//": "6545",

	public String pic;//": "",

	public int pcatalog;//": 0,

	public int catalog;//": 2,

	public String catalogname;//": "新闻事件",

	public String time;

	public int sID;
	/**
	 * The adapter reads this value in place of time when its mode is 1 or 2.
	 */
	public String sTime;
	/**
	 * Leaves out url, pic, sID and sTime.
	 */
	@Override
	public String toString() {
		return "ItemsBean{" +
				"ID=" + ID +
				", title='" + title + '\'' +
				", desc='" + desc + '\'' +
				", image='" + image + '\'' +
				", hits='" + hits + '\'' +
				", pcatalog=" + pcatalog +
				", catalog=" + catalog +
				", catalogname='" + catalogname + '\'' +
				", time='" + time + '\'' +
				'}';
	}
}
