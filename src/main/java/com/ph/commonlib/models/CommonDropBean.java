/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.ph.commonlib.models;

public class CommonDropBean {
}
