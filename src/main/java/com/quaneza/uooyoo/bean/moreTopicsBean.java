/*
 * One page of topic entries plus paging counts and a success flag.
 */
package com.quaneza.uooyoo.bean;

import java.util.List;

public class moreTopicsBean {
	public boolean success;

	public int pagesize;

	public int size;

	public int pagecount;

	public List<moreTopicItem> items;
}
