/*
 * Gathers device metadata into one object. generateObject takes language, screen size, network and
 * similar values from the caller. It reads advertising and network identifiers from static fields
 * of two manager classes, and takes the OS release, maker and model from android.os.Build. Each
 * identifier holds whatever the managers hold at the moment of the call, so values they set
 * afterwards are not picked up.
 */
package com.ad.adcaffe.Model;

import android.os.Build;

import com.ad.adcaffe.network.AdCaffeManager;
import com.weldeza.sports.ads.AdsManager;

class Device {
    public String ifa;
    public int ifatype;
    public String adid;
    public String os;
    public String osv;
    public String sdkversion;
    public String language;
    public int dnt;
    public String make;
    public String model;
    public String ua;
    public int w;
    public int h;
    /**
     * Boxed, unlike w and h, so a caller can leave the pixel ratio null.
     */
    public Integer pxratio;
    public String carrier;
    public String ip;
    public int devicetype;
    public String oaid;
    public String mac;
    public String ssid;
    public String wifi_mac;
    public int connectiontype;


    public void generateObject(String language, int dnt, String ua, int w, int h,
                               Integer pxratio, int connectiontype, String carrier,
                               String ip, int devicetype, String sdkverison){

        // These identifiers come from process-wide static state rather than parameters, so the
        // managers need to have filled them before this call for them to be meaningful.
        this.ifa = AdCaffeManager.mGaid;
        this.ifatype = AdCaffeManager.ifatype;
        this.adid = AdCaffeManager.mAdid;
        this.oaid = AdsManager.getOaid();

        // os is a fixed literal; osv is the user-visible release string such as "13", not the
        // numeric API level.
        this.os = "android";
        this.osv = Build.VERSION.RELEASE;

        this.language = language;
        this.dnt = dnt;
        this.make = Build.MANUFACTURER;
        this.model = Build.MODEL;
        this.ua = ua; //user-agent
        this.w = w;
        this.h = h;
        this.pxratio = pxratio;
        this.connectiontype = connectiontype;
        this.carrier = carrier;
        this.ip = ip;

        this.sdkversion = sdkverison;
        this.devicetype = devicetype;

        // The MAC, SSID and Wi-Fi MAC are likewise copied from static fields rather than passed
        // in.
        this.mac = AdCaffeManager.macAddress;
        this.ssid = AdCaffeManager.ssid;
        this.wifi_mac = AdCaffeManager.wifiMac;
    }
}
