/*
 * Plain holder for two package-visible boolean flags, with no methods.
 */
package com.seltazo;

public class OnlineConfig {
	boolean isShowAuthView;
	boolean doNotShowTwAD;
}
