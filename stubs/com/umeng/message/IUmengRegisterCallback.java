/* Stand-in for the Umeng push SDK (not served by the registries reachable here):
   told the device token once registering is done. */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
