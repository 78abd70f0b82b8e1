/*
 * Holds one url field and nothing else.
 */
package com.quaneza.uooyoo.bean;

public class getThepcArticle {
	public String url;
}
