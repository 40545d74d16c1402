/*
 * Builds the server addresses the app calls and holds the constants used around them. Most methods
 * take no argument and return the private base address joined with a fixed endpoint path ending in
 * "?", so the caller appends its own name=value pairs. A few take arguments and place them in the
 * query themselves: send URL-encodes its message text, and generateQRCode also reads the current
 * user id from SpUtils at each call. Alongside the builders sit result codes, response key names,
 * request codes, identifiers, feature flags and two mutable static fields shared by all code in
 * the process. No builder keeps state, so they can be called in any order.
 */
package com.syletra.skfusionmedia.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Every field and method here is static, so callers use the class name and never need an instance.
 */
public class UrlContentStringUtils {
    /**
     * 请求结果码
     */
    public static final String SUCCESS = "100";
    public static final String FAIL400 = "400";

    /**
     * 成功
     */
    public static final String statusOfCode100 = "100";
    /**
     * 企业
     */
    public static final String mchId = "1019051415294996";

    /**
     * 注销账号
     *
     * @param phone
     */
    public static final String logOff(String phone) {
        // This and the other builders that take arguments embed the full address instead of using
        // host, so changing host alone does not move them. Arguments are appended as given (send
        // encodes its content), and a null argument becomes the text "null".
        return "https://media-api.example/api/app/log/logOff?phone=" + phone;
    }

    /** 小程序原始Id */
    public static final String appId = "YOUR_MINI_PROGRAM_ORIGINAL_ID";

    /**
     * 直播间详情
     */
    public static final String getLiveInfoDATA(String liveId) {
        // Same endpoint as the argument-free getLiveInfo(), but with liveId already in the query;
        // for liveId "12" it returns ".../api/mobile/live/info?liveId=12".
        return "https://media-api.example/api/mobile/live/info?liveId=" + liveId;
    }
    /**
     * 企业信息
     */
    public static final String getCmpyInfo(String mchId) {
        // The parameter hides the static field mchId inside this method, so only the value passed
        // in reaches the address; to ask about the company held in that field, pass
        // UrlContentStringUtils.mchId explicitly. The path matches the argument-free
        // getCmpyInfo(), which leaves the query to the caller.
        return "https://media-api.example/api/mobile/company/getCmpyInfo?mchId=" + mchId;
    }

    /**
     * 视频点赞查询
     *
     * @param streamMediaId
     * @param userId
     * @param streamMediaType 媒体点赞 0代表 视频点赞  1直播
     * @return //?streamMediaId=${streamMediaId}&userId=${userId}&streamMediaType=${streamMediaType}
     */
    public static final String checkLikeLiveVideo(String streamMediaId, String userId, int streamMediaType) {
        // streamMediaType is an int written out in decimal: with streamMediaId "v1", userId "u2"
        // and type 1 the query becomes "?streamMediaId=v1&userId=u2&streamMediaType=1". The record
        // method further down takes the same type as a String instead.
        return "https://media-api.example/api/mobile/video/checkLikeLiveVideo?streamMediaId=" + streamMediaId + "&userId=" + userId + "&streamMediaType=" + streamMediaType;
    }

    /**
     * livetab
     * 直播间发送信息
     *
     * @param mainUserId
     * @param content
     * @param liveId
     */
    public static final String send(String mainUserId, String content, String liveId) {
        // content is URL-encoded (UTF-8), so "&", "=", "#" and spaces stay in the message. type is
        // always 1 for this endpoint.
        try {
            // URLEncoder writes form encoding, so a space becomes "+" and "&" becomes "%26": "hi
            // there&x" turns into "hi+there%26x". Only content is encoded; mainUserId and liveId
            // go in unchanged.
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, content would keep its raw text and the address would still be returned.
            e.printStackTrace();
        }
        // With mainUserId "u1", content "hi there" and liveId "9" the result ends in
        // "sendV2?mainUserId=u1&content=hi+there&liveId=9&type=1".
        return "https://media-api.example/api/mobile/live/msg/sendV2?mainUserId=" + mainUserId + "&content=" + content + "&liveId=" + liveId + "&type=1";
    }

    /**
     * 直播间所属者查看所属直播间的状态
     *
     * @param liveTitleId
     */
    public static final String liveStatus(String liveTitleId) {
        // Despite the method name, the path called is live/checkProfit, with liveTitleId as its
        // only parameter.
        return "https://media-api.example/api/mobile/live/checkProfit?liveTitleId=" + liveTitleId;
    }

    /**
     * 直播间消息（文字）列表（分页）
     *
     * @param liveId
     * @param maxId
     */
    public static final String getMsgList(String liveId, String maxId) {
        // Page size is fixed at 10 here; the caller chooses which page comes back only through
        // maxId.
        return "https://media-api.example/api/mobile/live/msg/list?liveId=" + liveId + "&maxId=" + maxId + "&pageSize=10";
    }

    /**
     * 直播间消息（文字）列表
     *
     * @param liveId
     * @param maxId
     */
    public static final String getMsgList100(String liveId, String maxId) {
        // Identical to getMsgList apart from pageSize=100, so for the same liveId and maxId it
        // asks for pages ten times as large.
        return "https://media-api.example/api/mobile/live/msg/list?liveId=" + liveId + "&maxId=" + maxId + "&pageSize=100";
    }

    /**
     * 直播公告列表
     *
     * @param liveId
     */
    public static final String noticeList(String liveId) {
        return "https://media-api.example/api/mobile/live/msg/noticeList?liveId=" + liveId;
    }


    /**
     * 生成二维码
     */
    public static final String generateQRCode(String liveId, String logo, String appId) {
        // The param value packs several key/value pairs into one query parameter: each key is
        // joined to its value by "**" and pairs are separated by commas, with appCode fixed to
        // "fsyx", inType to "share" and isSQ to "false". For liveId "L7" it begins
        // "param=liveId**L7,appCode**fsyx,inType**share,isSQ**false,communicatorUserId**" followed
        // by the id SpUtils.getUserId() gives at call time. The appId parameter hides the static
        // appId field, so the caller's value is used. Nothing here is URL-encoded, and logo comes
        // last as given.
        return "https://media-api.example/api/mobile/ware/generateQRCode?appId=" + appId + "&param=liveId**" + liveId + ",appCode**fsyx," +
                "inType**share,isSQ**" + "false" + ",communicatorUserId**" + SpUtils.getUserId() + "&page=pages/liveNotice/liveNotice&logo=" + logo;
    }

    /**
     * 媒体播放记录
     *
     * @param streamMediaId
     * @param userId
     * @param streamMediaType 0视频 1直播
     */
    public static final String addUserRecordLiveVideoInfo(String streamMediaId, String userId, String streamMediaType) {
        // Writes the same path as the argument-free addUserRecordLiveVideoInfo() but fills the
        // query; streamMediaType is taken as text, so "0" or "1" is appended exactly as passed.
        return "https://media-api.example/api/mobile/video/addUserRecordLiveVideoInfo?streamMediaId=" + streamMediaId + "&userId=" + userId + "&streamMediaType=" + streamMediaType;
    }

    /**
     * 接口根地址
     */
    private static final String host = "https://media-api.example/api/";
    /**
     * A static final boolean set to a literal is a compile-time constant, so javac copies its
     * value into the classes that read it; after changing it, those classes must be recompiled as
     * well. The same holds for IS_EXPAND_ANIMATION and for every final String or int constant set
     * from literals here.
     */
    public static final boolean IS_DEBUG = true;
    public static final boolean IS_EXPAND_ANIMATION = true;
    /**
     * 应用ApIcode
     */
    public static final String APPCODE = "xczxapp";
    /**
     * 10 * 1000 is folded to 10000 at compile time; the unit is whatever the code that reads it
     * assumes.
     */
    public static final int INTERVAL_TIME = 10 * 1000;

    /**
     * Key names kept here so each is spelled in one place; keyData, keyStatus and keyDataList are
     * plain strings and do no parsing themselves.
     */
    public static final String keyData = "data";
    public static final String keyStatus = "status";
    public static final String keyDataList = "dataList";

    /**
     * 空间码
     */
    public static final String spaceAppCode = "witgarden";

    /**
     * The request codes 888, 999 and 666 are distinct, so a result handler can tell which request
     * a reply belongs to; a new code must not reuse any of them.
     */
    public static final int REQUEST_CODE_CHOOSE = 888;
    public static final int REQUEST_CODE_CAMERA = 999;
    /*6.0申请的权限*/
    public static final int REQUEST_PERMISSION_CODE = 666;

    /**
     * 信息配置
     */
    public static final String getConfig() {

        return host + "app/config/getConfig?appCode=" + APPCODE;
    }

    /**
     * 注册
     */
    public static final String getRegister() {
        // Like most builders below, this returns the address up to and including "?", so the
        // caller appends "name=value" pairs joined by "&" with no leading "?".
        return host + "app/log/register?";
    }

    /**
     * 登陆
     */
    public static final String getLogin() {

        // The login path is log/yxLogin; getOtherLogin and getBindPhone use the same app/log/
        // prefix.
        return host + "app/log/yxLogin?";
    }

    /**
     * 第三方登录
     */
    public static final String getOtherLogin() {
        return host + "app/log/otherLogin?";
    }

    /**
     * 绑定手机
     */
    public static final String getBindPhone() {
        return host + "app/log/bindPhone?";
    }

    /**
     * 查询文章评论
     */
    public static final String getQuerySolrArticleLits() {
        // The segment is spelled "artilce" in every article path here, and these strings are sent
        // exactly as written.
        return host + "app/artilce/info/getQuerySolrArticleLits?";
    }

    /**
     * 添加文章分享
     */
    public static final String addFrowCount() {
        return host + "app/artilce/info/addFrowCount?";
    }


    /**
     * 添加文章阅读量
     */
    public static final String addReadCount() {
        return host + "app/artilce/info/addReadCount?";
    }

    /**
     * 点赞接口
     */
    public static final String addUserArticleLike() {
        return host + "app/user/addUserArticleLike?";
    }

    /**
     * 收藏接口
     */
    public static final String addUserArticleCollection() {
        return host + "app/user/addUserArticleCollection?";
    }

    /**
     * 检查用户点赞收藏阅读状态
     */
    public static final String checkUserInfoArticleStatus() {
        return host + "app/user/checkUserInfoArticleStatus?";
    }

    /**
     * 查看版本更新
     */
    public static final String checkEditionInfo() {
        return host + "app/user/checkEditionInfo?";
    }

    /**
     * 获取用户信息
     */
    public static final String getUserDetailInfo() {
        return host + "app/user/getUserDetailInfo?";
    }

    /**
     * 获取轮动信息
     */
    public static final String newTitleList() {
        return host + "app/artilce/newsFlash/newTitleList?";
    }

    /**
     * 保存用户个人签名
     */
    public static final String saveUserSign() {
        return host + "app/user/saveUserSign?";
    }

    /**
     * 保存用户个人信息
     */
    public static final String saveUserDetailInfo() {
        return host + "app/user/saveUserDetailInfo?";
    }

    /**
     * 获取新闻咨询
     */
    public static final String newsFlashList() {
        return host + "app/artilce/newsFlash/list?";
    }

    /**
     * 新华指数
     */
    public static final String getallindex() {
        return host + "ext/xinhuaindex/getallindex?";
    }

    /**
     * Shares the ext/xinhuaindex/ prefix with getallindex above and, like it, returns only the
     * base address for the caller to complete.
     */
    public static final String getindexhistory() {
        return host + "ext/xinhuaindex/getindexhistory?";
    }

    /**
     * 获取新华测评
     */
    public static final String getXhcjInfo() {
        return host + "app/finance/getXhcjInfo?";
    }

    /**
     * 获取雪球
     */
    public static final String getPopularFinanceNumberList() {
        return host + "app/finance/getPopularFinanceNumberList?";
    }

    /**
     * 获取雪球 分页
     */
    public static final String getAllFinanceNumberArticleList() {
        return host + "app/finance/getAllFinanceNumberArticleList?";
    }

    /**
     * 关注的雪球
     */
    public static final String getSelectedFinanceNumberList() {
        return host + "app/finance/getSelectedFinanceNumberList?";
    }

    /**
     * 作者雪球
     */
    public static final String getFinanceNumberAll() {
        return host + "app/finance/getFinanceNumberAll?";
    }

    /**
     * 作者雪球 文章列表
     */
    public static final String getFinanceNumberArticleList() {
        return host + "app/finance/getFinanceNumberArticleList?";
    }


    /**
     * 搜索栏目
     */
    public static final String cmpyColumnList() {
        return host + "app/artilce/column/content/cmpyColumnList?";
    }

    /**
     * 话题内容列表
     */
    public static final String contentList() {
        return host + "app/artilce/topic/contentList?";
    }

    /**
     * 获取栏目
     */
    public static final String getColumnList() {
        // getColumnList() and columnList() return the same address; getColumnlList() below points
        // at a different path, column/getColumnlList.
        return host + "app/artilce/column/content/columnList?";
    }

    /**
     * 获取栏目2
     */
    public static final String columnList() {
        return host + "app/artilce/column/content/columnList?";
    }

    /**
     * 获取栏目3
     */
    public static final String getColumnlList() {
        return host + "app/artilce/column/getColumnlList?";
    }

    /**
     * showArticleUrl
     */
    public static final String getShowArticleUrl() {
        return host + "app/artilce/info/getShowArticleUrl?";
    }

    /**
     * 获取关注的栏目
     */
    public static final String getUserFollowList() {
        return host + "app/artilce/column/content/userFollowList?";
    }

    /**
     * 栏目 更多->所属空间
     */
    public static final String getBusinessCircle() {
        // Unlike most builders this address has no trailing "?", so a caller adding parameters
        // must write the "?" itself.
        return host + "mobile/businessarea/getList";
    }

    /***
     * 启动----启动首页广告弹框
     */
    public static final String queryAd() {
        return host + "app/revitalization/queryAd?";
    }

    /**
     * home--4个后台首页
     */
    public static final String homeShowList() {
        return host + "app/majorNews/getmajorNewsListInfo?";
    }

    /**
     * 栏目
     */
    public static final String getHomeList() {
        return host + "app/artilce/column/content/homeList?";
    }


    /**
     * 文章-hot
     */
    public static final String gethotList() {
        return host + "app/artilce/topic/hotList?";
    }


    /**
     * 文章列表
     */
    public static final String getList() {
        return host + "app/artilce/topic/list?";
    }

    /**
     * 用户商品列表
     */
    public static final String FindShopList() {
        // FindShopList() and userWarelist() point at the same path, mobile/ware/userWarelist, and
        // differ only in that this one ends in "?".
        return host + "mobile/ware/userWarelist?";
    }

    /**
     * 用户商品列表
     */
    public static final String userWarelist() {
        return host + "mobile/ware/userWarelist";
    }

    /**
     * 第一层
     */
    public static final String getRelationList() {
        return host + "mobile/businessarea/cmpy/relationSpaceListAndRelationSpaceList?";
    }

    /**
     * 抽屉
     */
    public static final String getListByBusinessAreaId() {
        return host + "mobile/live/listByBusinessAreaId?";
    }

    /**
     * Returns the device/spaceopreecord/list path, spelled as it stands, with a trailing "?".
     */
    public static final String SuDiData() {
        return host + "mobile/device/spaceopreecord/list?";
    }

    /**
     * 抽屉
     */
    public static final String getUserReadArticleList() {
        return host + "app/user/getUserReadArticleList?";
    }

    /**
     * 抽屉
     */
    public static final String getCollectionArticleList() {
        return host + "app/user/getCollectionArticleList?";
    }


    /**
     * 更新用户手机号
     */
    public static final String updateUserPhone() {
        return host + "app/user/updateUserPhone?";
    }

    /**
     * 上传文件
     */
    public static final String uploadFiles() {
        return host + "mobile/upload/image?";
    }

    /**
     * 获取二维码
     */
    public static final String getCode() {
        return host + "mobile/qrcode/getQrcodeUrl?";
    }

    /**
     * 添加用户反馈
     */
    public static final String addUserFeedback() {
        return host + "app/user/addUserFeedback?";
    }

    /**
     * 媒体信息
     */
    public static final String getAppDetail(String userId) {
        // For userId "5" the result ends in "app/user/getAppDetail?userId=5".
        return "https://media-api.example/api/app/user/getAppDetail?userId=" + userId;
    }

    /**
     * 客户信息
     */
    public static final String authorUserCoverFollowList() {
        return host + "mobile/authoruser/authorUserCoverFollowList?";
    }

    /**
     * 更新栏目及商圈收藏
     */
    public static final String updatUeserColumnCollection() {
        return host + "app/artilce/column/updatUeserColumnAndBusinessAreaCollection?";
    }

    /**
     * 投资必读
     */
    public static final String getSelectedFinanceNumberListAndRelationSpaceList() {
        return host + "mobile/company/getSelectedFinanceNumberListAndRelationSpaceList?";
    }

    /**
     * 雪球
     */
    public static final String followFinanceNumber() {
        return host + "app/finance/followFinanceNumber?";
    }

    /**
     * 雪球
     */
    public static final String cancelUserFinanceNumber() {
        return host + "app/finance/cancelUserFinanceNumber?";
    }

    /**
     * 雪球
     */
    public static final String getUserFinanceNumberList() {
        return host + "app/finance/getUserFinanceNumberList?";
    }


    /**
     * 直播tab随机直播列表
     */
    public static final String randomLive() {

        return host + "mobile/live/randomLive?";
    }

    /**
     * 获取栏目位置信息
     */
    public static final String getPositionColumnlInfo() {

        return host + "app/artilce/column/getPositionColumnlInfo?";
    }

    /**
     * 获取直播间列表（根据媒体公司）
     */
    public static final String getListByAppCode() {

        return host + "mobile/live/listByAppCode?";
    }

    /**
     * 获取直播间列表（根据空间）authorUserCreateLiveListByAppCode
     */
    public static final String authorUserCreateLiveListByAppCode() {

        return host + "mobile/live/authorUserCreateLiveListByAppCode?";
    }

    /**
     * 获取直播间列表（根据空间）authorUserCreateLiveListByMchId
     */
    public static final String authorUserCreateLiveListByMchId() {

        return host + "mobile/live/authorUserCreateLiveListByMchId?";
    }


    /**
     * 获取直播列表
     */
    public static final String getlistByMchId() {
        return host + "mobile/live/listByMchId?";
    }

    /**
     * 检查用户是否关注直播间
     */
    public static final String isFollowLive() {
        // isFollowLive() calls authoruser/isFollow, while isFollow() further down calls
        // authoruser/follow, so the method names do not match the paths one to one.
        return host + "mobile/authoruser/isFollow?";
    }

    /**
     * 第二层
     */
    public static final String getCmpyInfo() {
        // Argument-free overload of getCmpyInfo(String): same path, built from host, with the
        // query left to the caller.
        return host + "mobile/company/getCmpyInfo?";
    }

    /**
     * 第一层  直播
     */
    public static final String listByPtCmpy() {
        return host + "mobile/live/listByPtCmpy?";
    }

    /**
     * 第二层
     */
    public static final String getrelationSpaceList() {
        return host + "mobile/company/relationSpaceList?";
    }

    /**
     * 第二层
     */
    public static final String getInfo() {
        return host + "mobile/businessarea/getInfo?";
    }

    /**
     * 第二层
     */
    public static final String getWareRelation() {
        return host + "mobile/live/relation/getWareRelation?";
    }

    /**
     * Version-two path beside getWareRelation(); both use the live/relation/ prefix.
     */
    public static final String getWareRelationV2() {
        return host + "mobile/live/relation/getWareRelationV2?";
    }

    /**
     * 检测用户投资必读空间的状态
     */
    public static final String getUserFollowCmpyCount() {
        return host + "mobile/userinfo/userFollowCmpyCount?";
    }

    /**
     * 第二层
     */
    public static final String moreColumnlList() {
        return host + "app/artilce/column/moreColumnlList?";
    }


    /**
     * 投资必读空间
     */
    public static final String getUserFollowCmpyLiveList() {
        return host + "mobile/live/userFollowCmpyLiveList?";
    }

    /**
     * 作者主页的关注列表
     */
    public static final String userFollowList() {
        return host + "mobile/authoruser/userFollowList?";
    }

    /**
     * 直播tab点击关注作者
     */
    public static final String isFollow() {
        return host + "mobile/authoruser/follow?";
    }

    /**
     * 媒体列表查询 点击直播模块
     */
    public static final String getLiverandomLiveByPtFx() {
        return host + "mobile/live/randomLiveByPtFx?";
    }

    /**
     * 直播tab 随机直播间
     */
    public static final String getRandomLiveByAuthorUser() {
        return host + "mobile/live/randomLiveByAuthorUser?";
    }

    /**
     * 直播tab 随机直播间
     */
    public static final String getRandomLiveByBusinessAreaId() {
        return host + "mobile/live/randomLiveByBusinessAreaId?";
    }

    /**
     * 详情
     */
    public static final String getLiveInfo() {
        return host + "mobile/live/info?";
    }

    /**
     * 当用户是直播者-m模块
     */
    public static final String getSpandanmu() {
        // Returns the live/getLiveAnchor path despite the method name.
        return host + "mobile/live/getLiveAnchor?";
    }

    /**
     * 直播间点赞数
     */
    public static final String getUserLikeLiveVideoInfoList() {
        return host + "mobile/video/getUserLikeLiveVideoInfoList?";
    }


    /**
     * 直播间点赞
     */
    public static final String addUserLikeLiveVideoInfo() {
        return host + "mobile/video/addUserLikeLiveVideoInfo?";
    }

    /**
     * 直播间点赞记录
     */
    public static final String getLikeUserList() {
        return host + "mobile/video/getLikeUserList?";
    }

    /**
     * 参与记录
     */
    public static final String addUserRecordLiveVideoInfo() {
        // Same path as the three-argument addUserRecordLiveVideoInfo, which builds the whole query
        // itself; this one leaves the query to the caller.
        return host + "mobile/video/addUserRecordLiveVideoInfo?";
    }

    /**
     * 登出接口
     */
    public static final String loginout() {
        return host + "app/log/loginout?";
    }

    /**
     * 搜资源获取列表
     */
    public static final String getSandresourceList() {
        return host + "mobile/sandresource/getSandresourceList?";
    }

    /**
     * 搜资源获取详情
     */
    public static final String getSandresourceDetails() {
        return host + "mobile/sandresource/getSandresourceDetails?";
    }

    /**
     * 获取视频详情
     */
    public static final String getVideoInfoDetail() {
        return host + "mobile/video/getVideoInfoDetail?";
    }

    /**
     * 获取视频列表
     */
    public static final String getVideoInfoList() {
        // This path carries an ".action" suffix before the "?", unlike the other video paths.
        return host + "mobile/video/getVideoInfoList.action?";
    }

    /**
     * 获取视频列表（根据企业）
     */
    public static final String getVideolistByMchId() {
        return host + "mobile/video/listByMchId?";
    }

    /**
     * 获取空间商铺
     */
    public static final String getFsYxShop() {
        return host + "mobile/video/getFsYxShop?";
    }

    /**
     * 获取空间列表
     */
    public static final String getAppShopInfoList() {
        return host + "mobile/appMedia/getAppShopInfoList?";
    }

    /**
     * 获取视频列表
     */
    public static final String getAppVideoInfoListAll() {
        return host + "mobile/appMedia/getAppVideoInfoListAll?";
    }

    /**
     * 获取联动责任区文章列表
     */
    public static final String getBusinessArticleInfoList() {
        return host + "mobile/businessarea/getBusinessArticleInfoList?";
    }

    /**
     * 获取联动责任区空间列表
     */
    public static final String getBusinessShopInfoList() {
        return host + "mobile/businessarea/getBusinessShopInfoList?";
    }

    /**
     * 获取联动责任区直播列表
     */
    public static final String getBusinessVideoInfoListAll() {
        return host + "mobile/businessarea/getBusinessVideoInfoListAll?";
    }

    /**
     * 获取乡村视频列表
     */
    public static final String getRuralVideoList() {
        return host + "mobile/video/getRuralVideoList?";
    }

    /**
     * 第二层
     */
    public static final String getUserVideoList() {
        return host + "mobile/video/getUserVideoList?";
    }


    /**
     * 经济日历
     */
    public static final String byDaySearch() {
        return host + "ext/economiccalendar/byDaySearch?";
    }

    /**
     * 经济日历 历史事件
     */
    public static final String getHistoryAffairReport() {
        return host + "ext/economiccalendar/historyAffairReport?";
    }

    /**
     * 获取县区商圈
     */
    public static final String getCountyBusinessArea() {
        return host + "mobile/businessarea/getCountyBusinessArea?";
    }

    /**
     * 获取分组详情
     */
    public static final String getWareGroupList() {
        return host + "mobile/ware/getWareGroupList?";
    }

    /**
     * 创建空间企业
     */
    public static final String getcreateSpaceCmpy() {
        return host + "mobile/device/space/createSpaceCmpy?";
    }

    /**
     * 发送验证码
     */
    public static final String sendSMS() {
        return host + "mobile/phonemessage/sendAppSMS?";
    }

    /**
     * 获取子栏目
     */
    public static final String getSubChannel() {
        return host + "app/artilce/column/getSubChannel?";
    }

    /**
     * 获取直播栏目
     */
    public static final String getLiveColumn() {
        return host + "app/artilce/column/getLiveColumn?";
    }

    /**
     * 空间信息
     */
    public static final String getFindSpaninfo() {
        return host + "mobile/device/space/info?";
    }

    /**
     * 空间列表
     */
    public static final String getFindSpanList() {
        return host + "mobile/device/space/list?";
    }

    /**
     * 查询全部客户信息列表
     */
    public static final String getFollowList() {
        return host + "mobile/device/space/userFollowList?";
    }

    /**
     * aboveUserFinanceNumber
     */
    public static final String aboveUserFinanceNumber() {
        return host + "app/finance/aboveUserFinanceNumber?";
    }

    /**
     * 添加空间
     */
    public static final String add() {
        // add() and getStatus() both sit under app/revitalization/, as does queryAd() earlier.
        return host + "app/revitalization/add?";
    }

    /**
     * 获取空间
     */
    public static final String getStatus() {
        return host + "app/revitalization/status?";
    }

    /**
     * 广告位内容（启动页、店铺顶部广告）
     */
    public static final String getCmpyAdContent() {
        return host + "mobile/company/getCmpyAdContent?";
    }

    /**
     * 平台精选直播列表
     */
    public static final String getlistByPtFx() {
        return host + "mobile/live/listByPtFx?";
    }

    /**
     * 财经号详情（是否关注、置顶）
     */
    public static final String getFinanceNumberDetail() {
        return host + "app/finance/getFinanceNumberDetail?";
    }

    /**
     * 关注企业的视频列表
     */
    public static final String getUserFollowCmpyVideoList() {
        return host + "mobile/video/userFollowCmpyVideoList?";
    }

    /**
     * 根据用户id关注（粉丝回关）
     */
    public static final String followByUserId() {
        return host + "mobile/authoruser/followByUserId?";
    }

    /**
     * 直播间企业名片
     */
    public static final String getUserCardInfo(String mchId) {
        // mchId here is the parameter, not the static field of the same name, so a caller wanting
        // that company must pass the field's value.
        return "https://media-api.example/api/mobile/card/getUserCardInfo?mchId=" + mchId;
    }

    /**
     * 企业客服、公众号二维码
     */
    public static final String getCmpyCardCustomerUrl(String mchId) {
        return "https://media-api.example/api/mobile/company/getCmpyCardCustomerUrl?mchId=" + mchId;
    }

    /**
     * 直播间用户详情
     */
    public static final String getUserInfo() {
        return host + "mobile/authoruser/getUserInfo?";
    }

    /**
     * 分享排行榜
     */
    public static final String ShareTopList() {
        // ShareTopList, RewardTopList and RewardTopListBc all use the mobile/live/ prefix and
        // leave the query to the caller; the last two differ only in the Bc suffix of the path.
        return host + "mobile/live/shareTopList?";
    }

    /**
     * 打赏排行榜（总榜）
     */
    public static final String RewardTopList() {
        return host + "mobile/live/rewardTopList?";
    }

    /**
     * 打赏排行榜（本场）
     */
    public static final String RewardTopListBc() {
        return host + "mobile/live/rewardTopListBc?";
    }

    /** 微信支付AppId*/
    public static final String WXPAYAPPID = "YOUR_WECHAT_APP_ID";
    /**接口版本请求头*/
    public static final String APP_HEADER = "api-version";
    //默认新闻图片
    public static String defArtcilePicUrl = "";
    //企业个数
    public static int cmpyCount =0;
}
