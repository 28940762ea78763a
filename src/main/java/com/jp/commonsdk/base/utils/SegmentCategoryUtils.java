package com.jp.commonsdk.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.jp.commonsdk.base.setting.SettingEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Install categories of the user: a category counts when any of its packages is installed.
 */
public class SegmentCategoryUtils {

    /**
     * The categories of the scheme list that have an installed package, in list order.
     */
    public static List<String> getInstallCategory(Context context, List<SettingEntity.InstallSchemeBean> schemes) {
        List<String> categories = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        for (SettingEntity.InstallSchemeBean scheme : schemes) {
            if (scheme.getPackages() == null) {
                continue;
            }
            for (String packageName : scheme.getPackages()) {
                try {
                    packageManager.getPackageInfo(packageName, 0);
                    categories.add(scheme.getCategory());
                    break;
                } catch (PackageManager.NameNotFoundException e) {
                    //未安装
                }
            }
        }
        return categories;
    }

    /**
     * The built-in scheme list, used when the server sends none.
     */
    public static List<SettingEntity.InstallSchemeBean> getLocalInstallSchemeList() {
        List<SettingEntity.InstallSchemeBean> schemes = new ArrayList<>();
        schemes.add(new SettingEntity.InstallSchemeBean("install_social",
                Arrays.asList("com.whatsapp", "com.facebook.katana", "com.instagram.android")));
        schemes.add(new SettingEntity.InstallSchemeBean("install_casual_game",
                Arrays.asList("com.king.candycrushsaga", "com.playrix.homescapes", "com.outfit7.mytalkingtomfree")));
        schemes.add(new SettingEntity.InstallSchemeBean("install_shopping",
                Arrays.asList("com.amazon.mShop.android.shopping", "com.einnovation.temu")));
        return schemes;
    }
}
