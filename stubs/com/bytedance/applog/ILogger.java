/* Stand-in for the Bytedance AppLog analytics SDK (not served by any registry):
   receives the SDK's log lines when logging is enabled. */
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
