/*
 * Share targets; Share's default board maps its four cells to the first four, in order.
 */
package com.share;

public enum PlatformType {
	WEIXIN,
	WEIXIN_CIRCLE,
	QQ,
	QZONE,
	OTHER
}
