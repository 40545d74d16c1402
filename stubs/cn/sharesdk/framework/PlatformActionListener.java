// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformActionListener): the result of a platform action.
package cn.sharesdk.framework;

import java.util.HashMap;

/** action 为 Platform.ACTION_USER_INFOR（取用户资料）或 Platform.ACTION_SHARE（分享） */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
