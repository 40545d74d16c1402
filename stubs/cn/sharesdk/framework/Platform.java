// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): a share / sign-in platform whose client app is not installed here.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * 分享和第三方登录的平台。这里没有任何平台的客户端，就像手机上没装它一样：
 * showUser 和 share 在主线程回调监听器的 onError（action 分别为 ACTION_USER_INFOR、ACTION_SHARE，
 * Throwable 说明客户端未安装），从不返回登录的用户；isAuthValid() 总是 false。
 */
public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is ignored in this stub; in ShareSDK, passing true turns off sign-in through the
     * platform's installed client app.
     */
    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    private void fail(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        final Throwable error = new IllegalStateException(getName() + " client is not installed");
        new Handler(Looper.getMainLooper()).post(() -> l.onError(this, action, error));
    }

    /** 分享的内容 */
    public static class ShareParams {

        private String title;
        private String text;
        private String imageUrl;
        private String url;
        private String titleUrl;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
