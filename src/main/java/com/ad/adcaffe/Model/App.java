/*
 * Gathers app metadata into one object with public fields. generateObject copies the caller's
 * values into those fields and builds a nested Publisher, whose id is read from a static field of
 * the network manager class at the time of the call. Every field stays null or zero until
 * generateObject runs.
 */
package com.ad.adcaffe.Model;

import com.ad.adcaffe.network.AdCaffeManager;

class App {
   public String name;
   public String version;
   public String id;
   public String bundle;
   public Publisher publisher;
   public AppExt ext;
   public String capacity_id;
   public String channel;
   public String media;
   public String compaign_id;
   public String adset_id;
   public String store;
   public int version_code;
   public String sub_version;

   public void generateObject(String name, String version, String bundle,
                              AppExt ext, String capacity_id, String channel,
                              String id, String media, String compaign_id,String adset_id,
                              String store, int version_code, String sub_version){

      this.name = name;
      this.id = id;
      this.version = version;
      this.bundle = bundle;
      // A new Publisher is built on every call, so a publisher id that changes in the manager
      // later is only picked up when generateObject runs again.
      publisher = new Publisher();
      publisher.generateObject();
      this.ext = ext;
      this.capacity_id = capacity_id;
      this.channel = channel;
      this.media = media;
      this.compaign_id = compaign_id;
      this.adset_id = adset_id;
      this.store = store;
      this.version_code = version_code;
      this.sub_version = sub_version;
   }
   class Publisher{
      public String id;
      public void generateObject(){
         id = AdCaffeManager.publisherID;
      }
   }
}
