/*
 * Holds a version string and a download path.
 */
package com.quaneza.uooyoo.bean;

public class versionbean {
	public String version;

	public String downloadpath;

}
