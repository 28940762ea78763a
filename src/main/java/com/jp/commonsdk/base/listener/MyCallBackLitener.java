package com.jp.commonsdk.base.listener;

/**
 * Result callback handed to a login platform adapter; the adapter defines what it reports.
 */
public interface MyCallBackLitener {
}
