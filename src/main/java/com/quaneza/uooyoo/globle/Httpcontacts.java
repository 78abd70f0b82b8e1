/*
 * Absolute URLs for the site's pages, app API and version file. Constants that end in "?" or "id="
 * take the query text appended directly. BannerAdapter puts SERVER in front of relative picture
 * paths.
 */
package com.quaneza.uooyoo.globle;

public class Httpcontacts {
	/**
	 * 服务器地址
	 */
	public static final String SERVER = "http://www.portal.example";

	public static final String SERVER_ZHUANTI = "http://m.portal.example";
	/**
	 * Ends in a slash, so a following path segment attaches directly.
	 */
	public static final String SERVER_RTICLE = "http://m.portal.example/api/a/";
	/**
	 * Same string as SERVER_URL; query parameters are appended after the "?".
	 */
	public static final String PINGLUNLIANJIE = "http://tj.portal.example/app_api.asp?";
	public static final String NEWCOMMEND = "http://tj.portal.example/app_api.asp?t=newlist";
	public static final String RECOMMEND = "http://tj.portal.example/app_api.asp?t=recommendlist";
	public static final String SERVER_URL = "http://tj.portal.example/app_api.asp?";
	/**
	 * Ends with "id=", so the id value is concatenated straight onto it.
	 */
	public static final String SERVER_PCURL = "http://tj.portal.example/app_api.asp?t=geturl&id=";
	// 版本更新地址
	public static final String SERVER_VERSION = "http://www.portal.example/app/app.js";
	/**
	 * 文章评论
	 */
	public static final String COMMENT = "http://tj.portal.example/ajax_comment.asp?";

	/**
	 * 近期运动
	 */
	public static final String YUNDONG = "http://tj.portal.example/app_api.asp?t=newlist";

	/**
	 * 近期专题
	 */
	public static final String ARTICLE_TOP = "http://tj.portal.example/app_api.asp?t=toplist";

	/**
	 * Same value as SERVER.
	 */
	public static final String PCSERVER = "http://www.portal.example";
	/**
	 * 更多专题
	 */
	public static final String MORETOPICS= "http://tj.portal.example/app_api.asp?t=ztlist";

	/**
	 * 文章点赞
	 */
	public static final String WENZHANGDIANZAN="http://tj.portal.example/articlerate.asp?";

	/**
	 * 单个专题页面
 	 */
	public static final String THETOPIC="http://u.partner.example/app_api.asp?";
}
