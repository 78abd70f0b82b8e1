package com.quaneza.uooyoo.ui;

/**
 * 点击轮播图的接口
 * <p>
 * 监听轮播图的点击事件的接口
 *
 */
public interface OnImageTouchedListener {
	/**
	 * Called when a carousel image is touched. It carries no position.
	 */
	void onImageTouched();
}
