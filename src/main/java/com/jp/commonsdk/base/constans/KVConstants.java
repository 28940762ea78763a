/*
 * String keys for stored play-time values: entry time, the start of a single session, total play
 * time and its start, plus two flags for whether single and total play have been reported.
 */
package com.jp.commonsdk.base.constans;

/**
 * KV Constants
 */
public class KVConstants {

    //入场时间
    public static final String ENTER_TIME = "enter_time";

    //单次游戏开始时间
    public static final String SINGLE_PLAY_START_TIME = "single_play_start_time";

    //游戏总时长
    public static final String TOTAL_PLAY_TIME = "total_play_time";

    //总游戏时间开始时间
    public static final String TOTAL_PLAY_START_TIME = "total_play_start_time";

    public static final String IS_REPORT_SINGLE_PLAY = "is_report_single_play";

    public static final String IS_REPORT_TOTAL_PLAY = "is_report_total_play";
}
