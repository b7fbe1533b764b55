package com.ad.adcaffe.Model;

/**
 * The app's extension object in an ad request (App.ext); the app sends no extension fields.
 */
public class AppExt {
}
