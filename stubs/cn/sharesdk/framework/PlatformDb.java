// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb): the signed-in user of a platform; here never anyone.
package cn.sharesdk.framework;

/** 平台上登录的用户资料。这里从不登录，所以各项都是 null */
public class PlatformDb {

    private String userId;
    private String userName;
    private String userGender;
    private String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    void clear() {
        userId = null;
        userName = null;
        userGender = null;
        userIcon = null;
    }
}
