/*
 * Holds app-wide constants: preference keys, message strings, URL prefixes, integer codes, and the
 * enums that tag network requests. REQUESTS names each server action and is handed to
 * AsynchTaskListner.onTaskCompleted, so one listener can tell responses apart. POST_TYPE selects
 * how a request is sent.
 */
package util;

public class Constant {

    public static final String[] NO_RECORDS = { "No Recent Chat Found" };

    /**
     * Ends in "id=" so a package name can be appended directly.
     */
    public static final String PLAY_STORE_LINK = "Click Here to download and install  android Application https://play.google.com/store/apps/details?id=";
    public static final String SENDER_ID = "";
    public static final String DISPLAY_ACTION = "com.markteq.wms";
    public static final String GCM_ID = "gcm_id";
    public static final String NO_INTERNET = "Internet not available";
    public static final String PREFRENCE = "f2f";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_DEVICEID = "deviceid";
    public static final String IMAGE_PREFIX = "https://images.example/f2f_com/assets/images/";
    public static final int TWITTER_LOGIN_REQUEST_CODE = 1;

    public static final String METHOD_NAME = "METHOD_NAME";
    public static final String SOAP_ACTION = "SOAP_ACTION";

    /**
     * The ASY_ codes are distinct consecutive integers from 1 to 11, so a new code needs a value
     * not already used.
     */
    public static final int ASY_LOGIN = 1;
    public static final int ASY_GET_TOPICS = 2;
    public static final int ASY_SEND_MESSAGE = 3;
    public static final int ASY_LOGOUT = 4;
    public static final int ASY_PROFILE = 5;
    public static final int ASY_GETUSERS = 6;
    public static final int ASY_INVITE = 7;
    public static final int ASY_ADD_FRIEND = 8;
    public static final int ASY_SUGGEST = 9;
    public static final int ASY_REGISTER = 10;
    public static final int ASY_REG_DEVICE = 11;


    /**
     * Each name matches the "action" string CallRequest sends for that call, for example sendOTP.
     */
    public static enum REQUESTS {
       sendOTP,verifyOTP
    }

    /**
     * Both OTP calls in CallRequest use GET.
     */
    public static enum POST_TYPE {
        GET, POST,POST_WITH_IMAGE
    }
}
