/*
 * Builds parameter maps for the OTP send and verify calls and hands each one to AsynchHttpRequest
 * as a GET request against a shared base URL. Every map carries that URL under "url" and the
 * server action name under "action", next to the call's own fields.
 */
package util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.elravia.cricline.App;

import java.util.HashMap;
import java.util.Map;

public class CallRequest {

    public Fragment ft;
    public App app;
    public Context ct;
    public static String COMMON_URL = "http://service.example/crick_api/serviceCall.php?";

    public CallRequest(Fragment mainContext) {
        app = App.getInstance();
        ft = mainContext;
        // The context is the fragment's host activity, so the fragment must already be attached or
        // getActivity returns null.
        ct = mainContext.getActivity();
    }

    /**
     * ft stays null with this constructor, so only ct is available to the requests built here.
     */
    public CallRequest(Context mainContext) {
        this.ct = mainContext;
        app = App.getInstance();
    }

    public void sendOTP(String Mobile) {

        Map<String, String> maps = new HashMap<>();
        maps.put("url", COMMON_URL);
        maps.put("action", "sendOTP");
        maps.put("mobile_no", Mobile);
        new AsynchHttpRequest(this.ct,
                Constant.REQUESTS.sendOTP, Constant.POST_TYPE.GET, maps);
    }

    public void verifyOTP(String Mobile, String otp) {

        Map<String, String> maps = new HashMap<>();
        maps.put("url", COMMON_URL);
        maps.put("action", "verifyOTP");
        maps.put("mobile_no", Mobile);
        maps.put("otp", otp);
        new AsynchHttpRequest(this.ct,
                Constant.REQUESTS.verifyOTP, Constant.POST_TYPE.GET, maps);
    }


}
