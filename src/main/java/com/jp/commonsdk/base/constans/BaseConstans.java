package com.jp.commonsdk.base.constans;

/**
 * Keys of the basic config (the assets properties file) that several modules read.
 */
public class BaseConstans {

    //游戏主Activity的类名
    public static final String BASE_GAME_MAIN_ACTIVITY_CLASS_NAME = "base_game_main_activity_class_name";

    //setting请求超时时是否用上一次的缓存, "0"为不用
    public static final String TIME_OUT_USE_CACHE = "timeout_use_cache";

    //退出广告的unit名称
    public static final String UNIT_EXIT_SETTING_NAME = "unit_exit_setting_name";
}
