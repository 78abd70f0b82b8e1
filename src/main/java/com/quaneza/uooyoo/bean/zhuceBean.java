/*
 * Holds a status and an info string, the pair the existing comment describes.
 */
package com.quaneza.uooyoo.bean;

public class zhuceBean {
	public String status;

	public String info; //00000:注册失败,该邮箱已被注册
	//00000:注册失败,该用户名已被注册
}
