/*
 * A type with no fields or methods.
 */
package com.quaneza.uooyoo.bean;

public class webshoucBean {
}
