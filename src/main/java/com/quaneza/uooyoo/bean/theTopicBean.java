/*
 * One topic's title, key, text and pictures, plus its sub-entries as nested Topic records.
 */
package com.quaneza.uooyoo.bean;

import java.util.List;

public class theTopicBean {

	public boolean success;

	public String title;

	public String key;

	public String text;

	public String pics;

	public List<Topic> items;

	public static class Topic {
		public String name;
		public String key;
		public int i;

	}
}
