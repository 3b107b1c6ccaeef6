/*
 * Gathers the shadow classes that every activity test lists in @Config. Two are empty and displace
 * Robolectric's tab bookkeeping; the third answers the SDK-sandbox check.
 */
package com.melritix.trip;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's built-in ShadowTabHost/ShadowTabSpec replace addTab/setCurrentTab with bookkeeping,
 * so tab content Intents are never started. These pass-through shadows (no @Implementation methods)
 * take precedence when listed in @Config(shadows=...) and let the real framework code run, which
 * starts the child activities through LocalActivityManager -> ActivityThread.startActivityNow.
 */
public final class RealTabHostShadows {
    private RealTabHostShadows() {}

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    /**
     * ActivityThread.performLaunchActivity (SDK 34+) asks SdkSandboxActivityAuthority whether the
     * intent is an SDK-sandbox one; under Robolectric that NPEs (mSystemContext null) or hits an
     * unsupported IPackageManager.getSdkSandboxPackageName. Our activities never are.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false, minSdk = 34)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Always false, so every launched intent takes the ordinary activity path.
            return false;
        }
    }
}
