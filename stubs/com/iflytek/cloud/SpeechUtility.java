// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.SpeechUtility): the SDK setup with the app id.
package com.iflytek.cloud;

import android.content.Context;

/** createUtility(context, "appid=...") 建立（或更换）唯一的 SpeechUtility，记下参数 */
public class SpeechUtility {

    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
