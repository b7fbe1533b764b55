/*
 * Stores a module, its callback and a success flag, so anything that runs a Runnable can deliver
 * the result; each run passes the stored values to onComplete.
 */
package com.weldeza.sports.ads;

public final class ModuleResultRunnable implements Runnable {
   final ModuleBase module;
   final ModuleBase.ResultCallback callback;
   final boolean success;

   public ModuleResultRunnable(ModuleBase module, ModuleBase.ResultCallback callback, boolean success) {
      super();
      this.module = module;
      this.callback = callback;
      this.success = success;
   }

   @Override
   public final void run() {
      this.callback.onComplete(this.success, this.module);
   }
}
