/* Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves: the members this app calls. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    static Context context;

    public static void initSDK(Context context, String appKey) {
        ShareSDK.context = context.getApplicationContext();
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
