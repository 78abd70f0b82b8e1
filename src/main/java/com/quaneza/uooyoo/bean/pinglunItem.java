/*
 * A public-field record for one comment, with its replies held as ReBean entries.
 */
package com.quaneza.uooyoo.bean;

import java.util.List;

public class pinglunItem {
	public int ID;

	public String Index;

	public String Content;

	public List<ReBean> Re;

	public String Good;

	public String Bad;

	public String Time;

	public String User;

}
