/* Stand-in for the Bytedance AppLog analytics SDK (not served by any registry):
   observer of ids and remote config; the stand-in has no server, so it never calls one back. */
package com.bytedance.applog;

import org.json.JSONObject;

public interface IDataObserver {
    void onIdLoaded(String id1, String id2, String id3);

    void onRemoteIdGet(boolean flag, String id1, String id2, String id3, String id4, String id5, String id6);

    void onRemoteConfigGet(boolean flag, JSONObject config);

    void onRemoteAbConfigGet(boolean flag, JSONObject config);

    void onAbVidsChange(String vids1, String vids2);
}
