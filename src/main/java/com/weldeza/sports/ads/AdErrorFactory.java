/*
 * Builds ErrorResult values for the ad layer and renders them as short strings. createErrorByCode
 * maps a fixed set of numeric codes to message texts and delegates to createError.
 * createVendorInitError always uses code 22 and appends the vendor name. createInternalError
 * stores at most one key/value pair in extras. formatError turns an error into its code followed
 * by trimmed extra values, cut to at most 35 characters.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class AdErrorFactory {

    /**
     * A code with no case below, such as 5 or 90, gets an empty message and still produces an
     * ErrorResult; the code itself is passed through unchanged.
     */
    public static ErrorResult createErrorByCode(int errorCode) {
        String message;
        switch (errorCode) {
            case 22:
                message = "Adapter is initialize failed";
                break;
            case 11:
                message = "Adapter not imported or initialize failed";
                break;
            case 19:
                message = "Adapter request timeout";
                break;
            case 18:
                message = "Adapter already loaded";
                break;
            case 17:
                message = "Invalid mediateVendor config";
                break;
            case 16:
                message = "Unsupported banner AdSize";
                break;
            case 13:
                message = "Network type forbidden";
                break;
            case 12:
                message = "Network not reachable";
                break;
            case 3:
                message = "No adItem found in placement";
                break;
            case 2:
                message = "Placement name not found or is deactivated";
                break;
            case 1:
                message = "Calling load() method with null listener or count <= 0";
                break;
            case 14:
                message = "Reach the frequency cap";
                break;
            case 15:
                message = "App id or Ad id setting incorrect";
                break;
            case 20:
                message = "Request finished but no ad returned";
                break;
            case 4:
                message = "Loader loads timeout";
                break;
            case 21:
                message = "NativeAd resource load failed";
                break;
            default:
                message = "";
                break;
        }
        return createError(errorCode, message);
    }

    public static ErrorResult createError(int errorCode, String errorMessage) {
        return new ErrorResult(errorCode, errorMessage);
    }

    public static ErrorResult createVendorInitError(String vendorName) {
        // A null or empty name becomes the empty string, so the message never ends with the word
        // null.
        vendorName = TextUtils.isEmpty(vendorName) ? "" : vendorName;
        return createError(22, "Adapter is initia failed ======> vendorName : " + vendorName);
    }


    public static ErrorResult createInternalError(String internalError, String errorMessage) {
        // extras stays null when internalError is null or empty, and errorMessage is then dropped.
        // Otherwise the map holds internalError as its only key with errorMessage as the value.
        // Whatever code the ErrorResult(String, Map) constructor assigns is the code this error
        // carries.
        HashMap<String, Object> extras = null;
        if (!TextUtils.isEmpty(internalError)) {
            extras = new HashMap<>();
            extras.put(internalError, errorMessage);
        }
        return new ErrorResult("3rd SDK internal error", extras);
    }


    public static String formatError(ErrorResult error) {
        // The result starts with the numeric code. For a code-90 error with non-empty extras, each
        // value follows as @# plus its first 30 characters, or as @#null; keys never appear.
        // Example: code 90 with the value "Timeout while loading" gives 90@#Timeout while loading,
        // which is 25 characters. With several entries, the order of the values follows HashMap
        // iteration order.
        StringBuilder 信息 = new StringBuilder();
        信息.append(error.errorCode);


        // extras are only appended for internal errors (code 90)
        if (error.getExtras() != null && !error.getExtras().isEmpty() && error.errorCode == 90) {
            for (Map.Entry<String, Object> entry : error.getExtras().entrySet()) {
                Object object = entry.getValue();
                if (object == null) {
                    信息.append("@#null");
                } else {
                    int length = object.toString().length();
                    信息.append("@#");
                    if (length >= 30) {
                        String trimmed = object.toString().substring(0, 30);
                        信息.append(trimmed);
                    } else {
                        信息.append(object);
                    }
                }
            }
        }
        // The result is cut to 35 characters. With code 90 the first value fits in full (90@# plus
        // 30 characters is 34), and a second entry can add only its @ sign.
        if (信息.toString().length() >= 35) {
            return 信息.toString().substring(0, 35);
        }

        return 信息.toString();
    }
}
