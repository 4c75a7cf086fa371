/*
 * Holds the app's static settings, all fixed when the class is first loaded. These are the API
 * base address from the string resource base_url, the display size, storage paths under a torvoza
 * folder on external storage, and one address per server endpoint. Fields that call methods are
 * assigned at run time in declaration order, so each may use only fields declared above it. The
 * application instance must exist before any field here is first read, because BASE_URL is read
 * through it. Nothing in this class creates the directories or sends requests.
 */
package com.torvoza.forum.common;

import android.content.res.Resources;
import android.os.Environment;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;

/**
 * 常量：接口地址（基础地址取自字符串资源 base_url）、目录、屏幕尺寸等
 */
public class AppConstants {

    /** 接口版本 */
    public static final String VERSION = "1.0";

    /** 应用访问令牌（服务器以此识别本应用） */
    public static final String ACCESS_TOKEN = "torvoza_forum_android";

    /** 主题 */
    public static final int THEME = 1;

    public static final String appKey = "torvoza_forum";

    /** 渠道号在 AndroidManifest meta-data 中的键 */
    public static final String channelId = "UMENG_CHANNEL";

    /**
     * VERSION is a compile-time constant, so this is one too. It equals "TorvozaForum/1.0", and
     * code compiled against it keeps that inlined value.
     */
    public static final String USER_AGENT = "TorvozaForum/" + VERSION;

    /**
     * Holds the same string under a second name, so the two change together only by editing
     * USER_AGENT.
     */
    public static final String userAgent = USER_AGENT;

    /**
     * Read from the system resources once at class load and never refreshed here, so it keeps the
     * orientation of that moment. The value is in pixels, for example 1080 on a 1080×1920 portrait
     * screen.
     */
    public static int SCREEN_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int SCREEN_HEIGHT = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * Copies the int at load time. Assigning SCREEN_WIDTH later does not change screenWidth, or
     * the reverse; the same holds for screenHeight.
     */
    public static int screenWidth = SCREEN_WIDTH;

    public static int screenHeight = SCREEN_HEIGHT;

    // 目录
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/torvoza/";
    /**
     * Built from ROOT_PATH, so it must stay declared below it. Each directory ends in a slash so a
     * file name can be appended directly, as in CACHE_PATH + "x.jpg".
     */
    public static final String CACHE_PATH = ROOT_PATH + "cache/";
    public static final String IMAGE_FOLDER = ROOT_PATH + "image/";
    /**
     * IMAGE_DIR is the same string as IMAGE_FOLDER.
     */
    public static final String IMAGE_DIR = IMAGE_FOLDER;
    /**
     * Nested under CACHE_PATH, giving .../torvoza/cache/temp/. The compress, video and avatar
     * directories below sit under the same cache directory.
     */
    public static final String tempImageDir = CACHE_PATH + "temp/";
    public static final String COMPRESS_IMAGE_PATH = CACHE_PATH + "compress/";
    public static final String VIDEO_CACHE_PATH = CACHE_PATH + "video/";
    /**
     * Sits directly under ROOT_PATH rather than under the cache directory.
     */
    public static final String APK_DOWNLOAD_DIR = ROOT_PATH + "apk/";
    public static final String AVATAR_DOWNLOAD_PATH = CACHE_PATH + "avatar/";
    /**
     * A file path with no trailing slash, unlike the directories above it.
     */
    public static final String FACE_PATH = CACHE_PATH + "face.jpg";
    // 上传的头像就是裁剪/注册页存下的 face.jpg
    public static final String AVATAR_PATH = FACE_PATH;
    /**
     * Kept in the image folder rather than in cache.
     */
    public static final String CROP_IMAGE_PATH = IMAGE_FOLDER + "crop.jpg";

    /** 注册协议 */
    public static final String TERMS_HTML = "注册即表示同意<font color='#507daf'>《用户协议》</font>";

    // 接口地址
    public static final String BASE_URL = MyApplication.getInstance().getString(R.string.base_url);

    /**
     * BASE_URL is read through MyApplication, so it is not a constant, and every address below is
     * joined at run time in this order; an address moved above it would start with "null". Paths
     * are appended with no separator, so base_url must end with a slash: a base ending in "api/"
     * gives "api/user/bindaccount". Note that user/bindaccount and wallet/bindaccount are
     * different paths.
     */
    public static final String URL_USER_BINDACCOUNT = BASE_URL + "user/bindaccount";
    public static final String URL_USER_BINDPHONE = BASE_URL + "user/bindphone";
    public static final String URL_USER_VERIFYCODESETTING = BASE_URL + "user/verifycodesetting";
    /**
     * user/checksmscode is a different path from user/checkcode. Likewise user/sendsmscode,
     * user/sendcode and user/sendmailcode are three separate paths.
     */
    public static final String URL_USER_CHECKSMSCODE = BASE_URL + "user/checksmscode";
    public static final String URL_USER_STATUS = BASE_URL + "user/status";
    public static final String URL_USER_CHECKUSERNAME = BASE_URL + "user/checkusername";
    public static final String URL_USER_LOGIN = BASE_URL + "user/login";
    public static final String URL_USER_QUICKLOGIN = BASE_URL + "user/quicklogin";
    public static final String URL_USER_REGISTER = BASE_URL + "user/register";
    /**
     * Also exposed as ApiConfig.SEND_SMS_CODE_URL.
     */
    public static final String URL_USER_SENDSMSCODE = BASE_URL + "user/sendsmscode";
    public static final String URL_USER_THIRDLOGIN = BASE_URL + "user/thirdlogin";
    /**
     * Several pai/ paths share a last segment with other groups: pai/collect and forum/collect,
     * pai/publish and forum/publish, pai/reply and forum/reply. Pick the constant by its prefix.
     */
    public static final String URL_PAI_FRIENDCHOOSE = BASE_URL + "pai/friendchoose";
    public static final String URL_PAI_COLLECT = BASE_URL + "pai/collect";
    public static final String URL_PAI_DELETE = BASE_URL + "pai/delete";
    public static final String URL_PAI_DELETEREPLY = BASE_URL + "pai/deletereply";
    public static final String URL_PAI_FOLLOWTOPIC = BASE_URL + "pai/followtopic";
    public static final String URL_PAI_LIKELIST = BASE_URL + "pai/likelist";
    public static final String URL_PAI_MEETLIST = BASE_URL + "pai/meetlist";
    public static final String URL_PAI_MEETMORE = BASE_URL + "pai/meetmore";
    public static final String URL_PAI_MYTOPICS = BASE_URL + "pai/mytopics";
    public static final String URL_PAI_MEETNOTICE = BASE_URL + "pai/meetnotice";
    public static final String URL_PAI_DETAIL = BASE_URL + "pai/detail";
    public static final String URL_PAI_FRIENDRECOMMEND = BASE_URL + "pai/friendrecommend";
    public static final String URL_PAI_LIKE = BASE_URL + "pai/like";
    public static final String URL_PAI_NEWTOPICS = BASE_URL + "pai/newtopics";
    public static final String URL_PAI_CHAT = BASE_URL + "pai/chat";
    public static final String URL_PAI_SAYHI = BASE_URL + "pai/sayhi";
    public static final String URL_PAI_HI = BASE_URL + "pai/hi";
    public static final String URL_PAI_HILIST = BASE_URL + "pai/hilist";
    public static final String URL_PAI_PUBLISH = BASE_URL + "pai/publish";
    public static final String URL_PAI_REPLY = BASE_URL + "pai/reply";
    public static final String URL_PAI_FRIENDAD = BASE_URL + "pai/friendad";
    public static final String URL_PAI_RECOMMEND = BASE_URL + "pai/recommend";
    public static final String URL_PAI_NEARDYNAMIC = BASE_URL + "pai/neardynamic";
    public static final String URL_PAI_ACTIVEUSERS = BASE_URL + "pai/activeusers";
    public static final String URL_PAI_FORUMSQUARE = BASE_URL + "pai/forumsquare";
    public static final String URL_PAI_TOPICHOT = BASE_URL + "pai/topichot";
    public static final String URL_PAI_TOPICNEW = BASE_URL + "pai/topicnew";
    public static final String URL_PAI_TOPICUSERS = BASE_URL + "pai/topicusers";
    /**
     * chat/friends and user/friends are distinct paths, as are chat/blacklist and user/blacklist.
     */
    public static final String URL_CHAT_MESSAGES = BASE_URL + "chat/messages";
    public static final String URL_CHAT_DELETEMESSAGES = BASE_URL + "chat/deletemessages";
    public static final String URL_CHAT_NEARBY = BASE_URL + "chat/nearby";
    public static final String URL_CHAT_CLEARLOCATION = BASE_URL + "chat/clearlocation";
    public static final String URL_CHAT_BLACKLIST = BASE_URL + "chat/blacklist";
    public static final String URL_CHAT_CLEARFRIENDS = BASE_URL + "chat/clearfriends";
    public static final String URL_CHAT_FRIENDS = BASE_URL + "chat/friends";
    public static final String URL_CHAT_CONTACTS = BASE_URL + "chat/contacts";
    public static final String URL_CHAT_ADMINMESSAGE = BASE_URL + "chat/adminmessage";
    /**
     * The forum thread detail path, URL_FORUM_THREADDETAIL, is declared further down beside the
     * wallet group.
     */
    public static final String URL_FORUM_COLLECT = BASE_URL + "forum/collect";
    public static final String URL_FORUM_HOTPLATES = BASE_URL + "forum/hotplates";
    public static final String URL_FORUM_PLATES = BASE_URL + "forum/plates";
    public static final String URL_FORUM_RANK = BASE_URL + "forum/rank";
    public static final String URL_FORUM_FORUMINIT = BASE_URL + "forum/foruminit";
    public static final String URL_FORUM_PING = BASE_URL + "forum/ping";
    public static final String URL_FORUM_PUBLISH = BASE_URL + "forum/publish";
    public static final String URL_FORUM_PUBLISHIMAGETEXT = BASE_URL + "forum/publishimagetext";
    public static final String URL_FORUM_REPLY = BASE_URL + "forum/reply";
    public static final String URL_FORUM_ALLFORUMS = BASE_URL + "forum/allforums";
    public static final String URL_FORUM_FAVOR = BASE_URL + "forum/favor";
    public static final String URL_FORUM_THREADLIST = BASE_URL + "forum/threadlist";
    public static final String URL_FORUM_HOT48 = BASE_URL + "forum/hot48";
    public static final String URL_FORUM_SUBFORUMS = BASE_URL + "forum/subforums";
    /**
     * The site/ and weather/ paths are interleaved here. URL_SITE_DISCOVER, URL_SITE_BASESETTING
     * and URL_WEATHER_INDEX are declared further down.
     */
    public static final String URL_SITE_REPORT = BASE_URL + "site/report";
    public static final String URL_SITE_CHECKVERSION = BASE_URL + "site/checkversion";
    public static final String URL_SITE_STARTAD = BASE_URL + "site/startad";
    public static final String URL_WEATHER_DETAIL = BASE_URL + "weather/detail";
    public static final String URL_WEATHER_CITYSEARCH = BASE_URL + "weather/citysearch";
    public static final String URL_WEATHER_DAYS15 = BASE_URL + "weather/days15";
    public static final String URL_SITE_DISCOVER = BASE_URL + "site/discover";
    /**
     * user/ paths resume here. user/dynamic differs from home/dynamic.
     */
    public static final String URL_USER_CHANGECOVER = BASE_URL + "user/changecover";
    public static final String URL_USER_RELATION = BASE_URL + "user/relation";
    public static final String URL_USER_CLEARTIPS = BASE_URL + "user/cleartips";
    public static final String URL_USER_FOLLOW = BASE_URL + "user/follow";
    public static final String URL_USER_GOLDLEVEL = BASE_URL + "user/goldlevel";
    public static final String URL_USER_JOINMEET = BASE_URL + "user/joinmeet";
    public static final String URL_USER_MAKEFRIENDS = BASE_URL + "user/makefriends";
    public static final String URL_USER_MYPUBLISHPAI = BASE_URL + "user/mypublishpai";
    public static final String URL_USER_MYREPLYFORUM = BASE_URL + "user/myreplyforum";
    public static final String URL_USER_MYREPLYPAI = BASE_URL + "user/myreplypai";
    public static final String URL_USER_INFO = BASE_URL + "user/info";
    public static final String URL_USER_MODIFY = BASE_URL + "user/modify";
    public static final String URL_USER_DEFAULTAVATAR = BASE_URL + "user/defaultavatar";
    public static final String URL_USER_FRIENDS = BASE_URL + "user/friends";
    public static final String URL_USER_MYTHREADS = BASE_URL + "user/mythreads";
    public static final String URL_USER_PRIVACY = BASE_URL + "user/privacy";
    public static final String URL_USER_SETPRIVACY = BASE_URL + "user/setprivacy";
    public static final String URL_USER_PRIVATEMESSAGES = BASE_URL + "user/privatemessages";
    public static final String URL_USER_PROFILE = BASE_URL + "user/profile";
    public static final String URL_USER_TIPS = BASE_URL + "user/tips";
    public static final String URL_USER_ALBUM = BASE_URL + "user/album";
    public static final String URL_USER_DYNAMIC = BASE_URL + "user/dynamic";
    public static final String URL_USER_CHATSETTING = BASE_URL + "user/chatsetting";
    public static final String URL_USER_REWARDTEXT = BASE_URL + "user/rewardtext";
    public static final String URL_USER_UPLOADAVATAR = BASE_URL + "user/uploadavatar";
    public static final String URL_USER_SENDMAILCODE = BASE_URL + "user/sendmailcode";
    /**
     * pai/module is declared apart from the other pai/ paths but uses the same base.
     */
    public static final String URL_PAI_MODULE = BASE_URL + "pai/module";
    /**
     * Like the other groups, the wallet/ paths are plain addresses; callers supply any parameters.
     */
    public static final String URL_WALLET_ADDADDRESS = BASE_URL + "wallet/addaddress";
    public static final String URL_WALLET_EDITADDRESS = BASE_URL + "wallet/editaddress";
    public static final String URL_WALLET_DELETEADDRESS = BASE_URL + "wallet/deleteaddress";
    public static final String URL_WALLET_BINDACCOUNT = BASE_URL + "wallet/bindaccount";
    public static final String URL_WALLET_CANCELORDER = BASE_URL + "wallet/cancelorder";
    /**
     * Password paths come in several forms: user/changepassword, user/resetpassword,
     * user/findpassword and wallet/setpaypassword.
     */
    public static final String URL_USER_CHANGEPASSWORD = BASE_URL + "user/changepassword";
    public static final String URL_USER_RESETPASSWORD = BASE_URL + "user/resetpassword";
    public static final String URL_USER_CHECKCODE = BASE_URL + "user/checkcode";
    public static final String URL_USER_SENDCODE = BASE_URL + "user/sendcode";
    public static final String URL_WALLET_CREATEORDER = BASE_URL + "wallet/createorder";
    public static final String URL_WALLET_PAYINFO = BASE_URL + "wallet/payinfo";
    public static final String URL_WALLET_PAY = BASE_URL + "wallet/pay";
    public static final String URL_WALLET_PAYSTATUS = BASE_URL + "wallet/paystatus";
    public static final String URL_WALLET_PROVINCES = BASE_URL + "wallet/provinces";
    public static final String URL_WALLET_CITIES = BASE_URL + "wallet/cities";
    public static final String URL_WALLET_AREAS = BASE_URL + "wallet/areas";
    public static final String URL_WALLET_WITHDRAWINFO = BASE_URL + "wallet/withdrawinfo";
    public static final String URL_WALLET_WITHDRAW = BASE_URL + "wallet/withdraw";
    public static final String URL_FORUM_THREADDETAIL = BASE_URL + "forum/threaddetail";
    public static final String URL_USER_DELETECOLLECTION = BASE_URL + "user/deletecollection";
    public static final String URL_USER_COLLECTIONS = BASE_URL + "user/collections";
    public static final String URL_REWARD_SEND = BASE_URL + "reward/send";
    public static final String URL_SITE_BASESETTING = BASE_URL + "site/basesetting";
    /**
     * Each home/ path is separate from its user/ or pai/ namesake, such as home/dynamic and
     * user/dynamic.
     */
    public static final String URL_HOME_ACTIVITIES = BASE_URL + "home/activities";
    public static final String URL_HOME_COLUMN = BASE_URL + "home/column";
    public static final String URL_HOME_DYNAMIC = BASE_URL + "home/dynamic";
    public static final String URL_HOME_HOT = BASE_URL + "home/hot";
    public static final String URL_HOME_MYLIKE = BASE_URL + "home/mylike";
    public static final String URL_HOME_INDEX = BASE_URL + "home/index";
    public static final String URL_WEATHER_INDEX = BASE_URL + "weather/index";
    /**
     * ApiConfig exposes this address under four names.
     */
    public static final String URL_USER_CAPTCHA = BASE_URL + "user/captcha";
    /**
     * Exposed as ApiConfig.UPLOAD_ATTACHMENT_URL.
     */
    public static final String URL_UPLOAD_ATTACHMENT = BASE_URL + "upload/attachment";
    /**
     * Named without the URL_ prefix, so a search for URL_ constants misses it, but it still uses
     * BASE_URL.
     */
    public static final String QINIU_TOKEN_URL = BASE_URL + "upload/qiniutoken";
    /**
     * The wap/ entries back ApiConfig's PAI_MANAGE_URL, MANAGE_URL and ADMIN_THREAD_URL.
     */
    public static final String URL_WAP_PAIMANAGE = BASE_URL + "wap/paimanage";
    public static final String URL_WAP_THREADADMIN = BASE_URL + "wap/threadadmin";
    /**
     * Ends in "?tid=", so a thread id is appended directly: tid 42 gives BASE_URL +
     * "wap/thread?tid=42". Any further parameters need "&".
     */
    public static final String URL_WAP_THREAD = BASE_URL + "wap/thread?tid=";
    public static final String URL_USER_BLACKLIST = BASE_URL + "user/blacklist";
    public static final String URL_USER_FINDPASSWORD = BASE_URL + "user/findpassword";
    public static final String URL_WALLET_DETAIL = BASE_URL + "wallet/detail";
    public static final String URL_WALLET_ADDRESSES = BASE_URL + "wallet/addresses";
    public static final String URL_WALLET_SETPAYPASSWORD = BASE_URL + "wallet/setpaypassword";
}
