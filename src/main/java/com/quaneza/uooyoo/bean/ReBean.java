/*
 * A public-field record for one reply under a comment.
 */
package com.quaneza.uooyoo.bean;

public class ReBean {
	public int ID;

	public String Index;

	public String Content;

	public String Good;

	public String Bad;

	public String Time;

	public String User;
}
