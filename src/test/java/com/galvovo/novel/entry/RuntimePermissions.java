/*
 * Shadows ApplicationPackageManager.checkPermission so the app's own package is answered by the
 * application's checkPermission for this process's pid and uid. That answer reflects only the
 * permissions granted through ShadowApplication. Other packages keep the parent shadow's answer.
 * WelcomeActivityTest installs this shadow through @Config.
 */
package com.galvovo.novel.entry;

import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Robolectric reports every permission in the app's manifest as granted to PackageManager.checkPermission.
 * With this shadow the app's own permissions answer as on a device with runtime permissions: denied
 * until granted (ShadowApplication.grantPermissions), so WelcomeActivity's request is really made.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class RuntimePermissions extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected int checkPermission(String permName, String pkgName) {
        if (RuntimeEnvironment.getApplication().getPackageName().equals(pkgName)) {
            return RuntimeEnvironment.getApplication().checkPermission(permName, Process.myPid(), Process.myUid());
        }
        return super.checkPermission(permName, pkgName);
    }
}
