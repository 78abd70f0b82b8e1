/*
 * A public-field record for a user's account details plus a status and info string.
 */
package com.quaneza.uooyoo.bean;

public class userInfosBean {
	public String status;

	public String username;

	public String usernike;

	public String useremail;

	public String userretime;

	public String userreip;

	public String info;

	public String userid;
}
