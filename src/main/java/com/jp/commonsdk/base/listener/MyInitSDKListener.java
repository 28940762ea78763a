package com.jp.commonsdk.base.listener;

/**
 * Init callback handed to a login platform adapter; the adapter defines what it reports.
 */
public interface MyInitSDKListener {
}
