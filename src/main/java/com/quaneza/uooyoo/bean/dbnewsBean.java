/*
 * A public-field record for one stored news article.
 */
package com.quaneza.uooyoo.bean;

public class dbnewsBean {
	public String catalogname;
	public String articleID;
	public String image;
	public String title;
	public String hits;
}
