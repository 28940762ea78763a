package com.jp.commonsdk.base.constans;

/**
 * Cloud Keys
 */
public interface CloudKeys {

    //单次游玩时长
    String KEY_SINGLE_TIME = "single_time";

    //总游玩数据
    String KEY_TOTAL_TIME = "total_time";
}
