/*
 * A success flag plus the list of comments for an article.
 */
package com.quaneza.uooyoo.bean;

import java.util.List;

public class newsPinglun {
	public boolean success;

	public List<pinglunItem> items;

}
