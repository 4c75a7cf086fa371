/* Stand-in for Umeng push (com.umeng.message, not served by any registry; no push server here): a push message. */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    /** "notification" 或 "custom" */
    public String display_type = "notification";
    public String title = "";
    public String text = "";
    public String ticker = "";
    public String img = "";
    public int builder_id;
    /** "go_app"、"go_url"、"go_activity" 或 "go_custom" */
    public String after_open = "go_app";
    public String url;
    public String activity;
    public String custom;
    public Map<String, String> extra = new HashMap<>();
}
