// Stand-in for ShareSDK's WeChat friends platform name (not served).
package cn.sharesdk.wechat.friends;

/**
 * Holds only the platform name, unlike ShareSDK's sharing platform class.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
