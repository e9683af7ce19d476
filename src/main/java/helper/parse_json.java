/*
 * Pulls the status, the message or the result array out of the first object of a backend reply.
 * Each call parses the whole string again.
 */
package helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend answers a JSON array whose first object carries status, message and result.
 */
public class parse_json {

    public static int getstatus(String response) throws JSONException {
        return first(response).getInt("status");
    }

    public static String getmsg(String response) throws JSONException {
        return first(response).getString("message");
    }

    public static JSONArray parsearray(String response) throws JSONException {
        return first(response).getJSONArray("result");
    }

    private static JSONObject first(String response) throws JSONException {
        // Throws JSONException if the text is not an array, the array is empty, or its first
        // element is not an object.
        return new JSONArray(response).getJSONObject(0);
    }
}
