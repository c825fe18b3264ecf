/*
 * Holds the one server address that login requests are posted to.
 */
package com.branelin.ServerUtility;

public class WebServices
{
    
    public static String URL			    = "https://www.appserver.example/web-services/webservices.php";
}
