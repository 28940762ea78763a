/* Stand-in for the Umeng push SDK (served, but its push service and native libraries are Android-only): one push message. */
package com.umeng.message.entity;

public class UMessage {
    public String title;
    public String text;
    public String ticker;
    public String img;
    public String builder_id;
}
