/*
 * Small static helpers for ad code: reading the active network from the application context's
 * ConnectivityManager, testing whether a network is connected or connecting, and checking whether
 * a list holds an ad, compared by equals.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Iterator;
import java.util.List;

public final class AdNetworkUtils {


   /**
    * Any failure, such as a missing context or service, is caught and gives null, the same result
    * as having no active network.
    */
   public static NetworkInfo getNetworkInfo() {
      NetworkInfo networkInfo = null;
      try {
         final ConnectivityManager connectivityManager = (ConnectivityManager)HSApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
         networkInfo = connectivityManager.getActiveNetworkInfo();
      }
      catch (Throwable t) {}
      return networkInfo;
   }

   public static boolean isNetworkConnected(final NetworkInfo networkInfo) {
      // A null network counts as offline, while a network that is still connecting already counts
      // as connected.
      return networkInfo != null && networkInfo.isConnectedOrConnecting();
   }

   /**
    * Returns false when either argument is null; otherwise it walks the list comparing with equals
    * rather than identity.
    */
   public static boolean containsItem(final List<BaseAd> list, final BaseAd ad) {
      if (list != null && ad != null) {
         Iterator<BaseAd> iterator = list.iterator();
         while(iterator.hasNext()){
            if(iterator.next().equals(ad)){
               return true;
            }
         }
      }
      return false;
   }
}
