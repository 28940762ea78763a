/* Stand-in for the Umeng push SDK (served, but its push service and native libraries are Android-only):
   told the device token once registering is done. */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
