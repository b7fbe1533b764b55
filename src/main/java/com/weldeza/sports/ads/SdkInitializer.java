/*
 * Sets up the reporting library at application start and supplies the device and app values it
 * sends with its records. init builds those values through buildInitValues, configures Reporter,
 * and then starts it with them. buildInitValues also sets a static flag when no payload was
 * stored. reportPayload later reads that flag to push a payload once as a common parameter.
 */
package com.weldeza.sports.ads;

import android.app.Application;
import android.content.ContentValues;
import android.text.TextUtils;

import com.cmcm.cmgame.R;

public final class SdkInitializer {

    /**
     * 是否有需要上报的payload
     */
    private static boolean payloadPending = false;

    public static void init(final Application application) {
        Reporter.disableLog();
        // Building these values also decides payloadPending, which reportPayload reads later.
        final ContentValues additionalParams = buildInitValues(application);
        final CommonParams commonParams = new CommonParams(application);
        Reporter.setProductId("https://report.example");
        Reporter.setDataStream(application.getResources().openRawResource(R.raw.kfmt));
        Reporter.disable();
        Reporter.init(application, "gamemoneysdk_public", additionalParams, commonParams);
    }

    public static void reportPayload(String payload) {
        // Without a pending flag the call does nothing; e.g. if sp_layout_payload held a value at
        // init, every later payload passed here is ignored.
        if (payloadPending) {
            ContentValues additionalParams = new ContentValues();
            additionalParams.put("payload", payload);
            Reporter.addCommonParams(additionalParams);
            payloadPending = false;
        }
    }

    public static ContentValues buildInitValues(Application application) {
        ContentValues additionalParams = new ContentValues();
        additionalParams.put("xaid", DeviceInfo.getAndroidId(application));
        additionalParams.put("ver", AppVersionUtils.getVersionCode(application));
        additionalParams.put("cn", AppContext.getChannel());
        // mcc carries 1 when a non-empty masked mobile string is stored under key_masked_mobile,
        // otherwise 0.
        boolean isSupportSubCn = !TextUtils.isEmpty(SpUtils.getString("key_masked_mobile", ""));
        additionalParams.put("mcc", isSupportSubCn ? 1 : 0);
        additionalParams.put("mnc", 0);
        additionalParams.put("brand", DeviceInfo.getBrand());
        additionalParams.put("model", DeviceInfo.getModel());
        additionalParams.put("api_level", DeviceInfo.getSdkVersion());

        DeviceInfo.RomInfo romInfo = DeviceInfo.getRomInfo();
        String rom = romInfo.name;
        // A null ROM name or version is sent as an empty string, so both keys are present.
        if (rom == null) {
            additionalParams.put("rom", "");
        } else {
            additionalParams.put("rom", rom);
        }
        String romVer = romInfo.version;
        if (romVer == null) {
            additionalParams.put("rom_ver", "");
        } else {
            additionalParams.put("rom_ver", romVer);
        }
        additionalParams.put("iid", AppContext.getInstallId());
        additionalParams.put("cube_ver", CmGameSdk.getSdkChannel());
        additionalParams.put(
                "accountid", Long.toString(AppContext.getAccountId()));
        additionalParams.put("uptime", 1000);

        additionalParams.put("imei", "");
        additionalParams.put("mac", "");
        additionalParams.put("game_version", "");
        additionalParams.put("subcn", "");

        // 先用sp取一次payload，为空则标记待上报
        String payload = SpUtils.getString("sp_layout_payload", "");
        // An empty stored payload is still sent as an empty value, and the flag lets reportPayload
        // supply a real one later.
        if (TextUtils.isEmpty(payload)) {
            payloadPending = true;
        }
        additionalParams.put("payload", payload);
        return additionalParams;
    }

}
