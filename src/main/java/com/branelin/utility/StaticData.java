/*
 * Holds app-wide static values; securityKey goes into the redeem request parameters.
 */
package com.branelin.utility;

public class StaticData {
	public static String securityKey="YOUR_SECURITY_KEY";
	
	public static String device_token="";
}
