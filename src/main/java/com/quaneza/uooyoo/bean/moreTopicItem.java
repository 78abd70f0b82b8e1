/*
 * A public-field record for one entry in a topic list.
 */
package com.quaneza.uooyoo.bean;

public class moreTopicItem {

	public String title;

	public String time;

	public String key;

	public String type;

	public String text;

	public String img;

	public int ID;

}
