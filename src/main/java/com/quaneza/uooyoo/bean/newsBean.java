/*
 * One page of ItemsBean articles plus paging counts and a success flag.
 */
package com.quaneza.uooyoo.bean;

import java.util.List;

public class newsBean {
	public boolean success;

	public int pagesize;

	public int size;

	public int pagecount;

	public List<ItemsBean> items;

	@Override
	public String toString() {
		return "newsBean{" +
				"success=" + success +
				", pagesize=" + pagesize +
				", size=" + size +
				", pagecount=" + pagecount +
				", items=" + items +
				'}';
	}
}
