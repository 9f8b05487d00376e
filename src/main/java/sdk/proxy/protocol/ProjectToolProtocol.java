/*
 * Project helpers: proxy info stored as JSON by key, leaving the game, hiding the bottom UI menu,
 * permission settings, and dp-to-px conversion.
 */
package sdk.proxy.protocol;

import android.app.Activity;

public interface ProjectToolProtocol {
    void saveProxyInfo(String key, String json);

    String getProxyInfoByKey(String key);

    void exitGame();

    void hideBottomUIMenu(Activity activity, boolean isJustHide);

    void openPermissionSettingActivity(Activity activity);

    int dip2px(float dpValue);
}
