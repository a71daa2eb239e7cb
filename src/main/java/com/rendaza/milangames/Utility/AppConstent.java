/*
 * Holds mutable static settings: the API base URL and an app key code.
 */
package com.rendaza.milangames.Utility;

public class AppConstent {
    public static String baseUrl = "https://api-server.example/";
    public static String APPKeyCode = "myapp";

}
