/*
 * Process-wide mutable static flags, both false by default, which any code can change at runtime.
 */
package com.torvoza.forum.wedgit;

/** 界面开关：是否隐藏拍拍/网页页顶的头像图标 */
public class AppConfig {
    public static boolean hidePaiIcon = false;
    public static boolean hideIcon = false;
}
