/*
 * Hosts the health screen's main content by inflating a layout into itself, then wiring a test
 * button and a history link. Tapping the test button checks the camera permission, asking for it
 * with request code 10 when it is missing and otherwise logging an event and opening the test
 * activity; tapping history opens the history activity. Child views are looked up through a lazily
 * built per-view cache.
 */
package com.bridazo.test.main.health.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.constraint.ConstraintLayout;
import android.support.design.button.MaterialButton;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.bridazo.test.main.health.HealthHistoryActivity;
import com.bridazo.test.main.health.HealthTestActivity;
import com.weldeza.sports.ads.AnalyticsEvents;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class HealthView extends ConstraintLayout {
   /**
    * Lazily created map from view id to the view found for it, filled by _$_findCachedViewById.
    */
   private HashMap _$_findViewCache;
   /**
    * Initialised to -1 by the constructor.
    */
   public int lastHealthInfoCount;
   /**
    * The constructor's context cast to HSAppCompatActivity, so creating this view from any other
    * context throws ClassCastException.
    */
   private final HSAppCompatActivity activity;

   public HealthView(Context context, AttributeSet attrs) {
      this(context, attrs, 4, (byte)0);
   }

   /**
    * Bit 2 of mask drops attrs; defStyleAttr is always 0 here and marker is not read.
    */
   public HealthView(Context context, AttributeSet attrs, int mask, byte marker) {
      this(context, (mask & 2) != 0 ? null : attrs, 0);
   }

   /**
    * A null lookup result is stored too, but because get then returns null, the search runs again
    * on the next call.
    */
   public final View _$_findCachedViewById(int id) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View cached = (View)this._$_findViewCache.get(id);
      View view = cached;
      if (cached == null) {
         view = this.findViewById(id);
         this._$_findViewCache.put(id, view);
      }

      return view;
   }

   public final HSAppCompatActivity getActivity() {
      return this.activity;
   }

   public final int getLastHealthInfoCount() {
      return this.lastHealthInfoCount;
   }

   public final void setLastHealthInfoCount(int lastHealthInfoCount) {
      this.lastHealthInfoCount = lastHealthInfoCount;
   }

   public HealthView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.activity = (HSAppCompatActivity)context;
      this.lastHealthInfoCount = -1;
      // Inflation must come before the lookups below, which search this view's children.
      inflate(context, R.layout.layout_health_main_content, this);
      ViewGroup.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      this.setLayoutParams(layoutParams);
      MaterialButton testButton = (MaterialButton)this._$_findCachedViewById(R.id.healthTestButton);
      if (testButton != null) {
         testButton.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
               // When the permission is missing, this tap only requests it and does not open the
               // test.
               if (ActivityCompat.checkSelfPermission(HealthView.this.getActivity(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                  ActivityCompat.requestPermissions(HealthView.this.getActivity(), new String[]{"android.permission.CAMERA"}, 10);
               } else {
                  AnalyticsEvents.logEvent("HealthCheck_Click");
                  HealthView.this.getActivity().startActivity(new Intent(HealthView.this.getActivity(), HealthTestActivity.class));
               }
            }
         });
      }

      TextView historyView = (TextView)this._$_findCachedViewById(R.id.healthHistory);
      if (historyView != null) {
         historyView.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
               HealthView.this.getActivity().startActivity(new Intent(HealthView.this.getActivity(), HealthHistoryActivity.class));
            }
         });
      }
   }
}
