/*
 * Pairs a reward-ad load error code with a fixed text message, chosen once in the constructor and
 * kept in the public message field.
 */
package com.weldeza.sports.ads;

public final class RewardAdLoadError {

    private int errorCode;
    public String message;

    /**
     * Codes 1 to 3 have messages; any other code gets an empty message.
     */
    public RewardAdLoadError(int errorCode) {
        this.errorCode = errorCode;
        // A local picks the text so that the field is written once, after the switch.
        String message;
        switch (errorCode) {
            case 1:
                message = "appPlacement is deactive";
                break;
            case 2:
                message = "cannot find adPlacement";
                break;
            case 3:
                message = "adPlacement return null";
                break;
            default:
                message = "";
        }
        this.message = message;
    }
}
