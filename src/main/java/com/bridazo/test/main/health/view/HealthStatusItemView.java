/*
 * Shows one health reading (heart rate, pressure, SpO2 or breath rate) as an icon with a title,
 * status, value, unit and, in the expanded layouts, a tip. The constructor reads an item type and
 * a tight flag from XML attributes, inflates one of three layouts, binds the child views and calls
 * refreshContent, which fills them with resource texts and the icon chosen by type. Callers can
 * then replace the value with setDataText and mark a result with updateStatusText, which acts only
 * when the encoded item type matches this view's type. Changing the type or image ids through
 * setters has no visible effect until refreshContent runs again.
 */
package com.bridazo.test.main.health.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HealthStatusItemView extends ConstraintLayout {
   /**
    * Drawable resource ids for each item type's icon; the constructor starts them at the plain
    * icons and swaps in the alt icons for the expanded layouts.
    */
   private int heartRateImg;
   private int pressureImg;
   private int spO2Img;
   private int breathRateImg;
   /**
    * Item type read by refreshContent: 1 heart rate, 2 pressure, 3 SpO2, 4 breath rate; any other
    * value leaves the views' content as it is.
    */
   private int type;
   private AppCompatImageView iconHealthItem;
   private TextView dataHealthItem;
   private TextView titleHealthItem;
   private TextView statusHealthItem;
   /**
    * Stays null in the tight layout, since only the expanded branch of the constructor looks it
    * up; every write to it is null-checked for that reason.
    */
   private TextView tipHealthItem;
   private TextView unitHealthItem;

   public final int getBreathRateImg() {
      return this.breathRateImg;
   }

   public final TextView getDataHealthItem() {
      return this.dataHealthItem;
   }

   public final int getHeartRateImg() {
      return this.heartRateImg;
   }

   public final AppCompatImageView getIconHealthItem() {
      return this.iconHealthItem;
   }

   public final int getPressureImg() {
      return this.pressureImg;
   }

   public final int getSpO2Img() {
      return this.spO2Img;
   }

   public final TextView getStatusHealthItem() {
      return this.statusHealthItem;
   }

   public final TextView getTipHealthItem() {
      return this.tipHealthItem;
   }

   public final TextView getTitleHealthItem() {
      return this.titleHealthItem;
   }

   public final int getType() {
      return this.type;
   }

   public final TextView getUnitHealthItem() {
      return this.unitHealthItem;
   }

   /**
    * Rebinds the child views from the current type and image ids; the status always starts at the
    * first status string, and the data view gets a fixed resource text that setDataText can later
    * replace.
    */
   public final void refreshContent() {
      switch(this.type) {
      case 1: {
         AppCompatImageView icon = this.iconHealthItem;
         if (icon != null) {
            icon.setImageDrawable(ContextCompat.getDrawable(this.getContext(), this.heartRateImg));
         }

         TextView title = this.titleHealthItem;
         if (title != null) {
            title.setText(this.getResources().getText(R.string.health_title_heart_rate));
         }

         TextView status = this.statusHealthItem;
         if (status != null) {
            status.setText(this.getResources().getText(R.string.health_status_1));
         }

         TextView data = this.dataHealthItem;
         if (data != null) {
            data.setText(this.getResources().getText(R.string.health_heart_rate));
         }

         TextView unit = this.unitHealthItem;
         if (unit != null) {
            unit.setText(this.getResources().getText(R.string.health_unit_heart_rate));
         }

         TextView tip = this.tipHealthItem;
         if (tip != null) {
            tip.setText(this.getResources().getText(R.string.health_result_tip_heart));
         }
         break;
      }
      case 2: {
         AppCompatImageView icon = this.iconHealthItem;
         if (icon != null) {
            icon.setImageDrawable(ContextCompat.getDrawable(this.getContext(), this.pressureImg));
         }

         TextView title = this.titleHealthItem;
         if (title != null) {
            title.setText(this.getResources().getText(R.string.health_title_pressure));
         }

         TextView status = this.statusHealthItem;
         if (status != null) {
            status.setText(this.getResources().getText(R.string.health_status_1));
         }

         TextView data = this.dataHealthItem;
         if (data != null) {
            data.setText(this.getResources().getText(R.string.health_pressure));
         }

         TextView unit = this.unitHealthItem;
         if (unit != null) {
            unit.setText(this.getResources().getText(R.string.health_unit_pressure));
         }

         TextView tip = this.tipHealthItem;
         if (tip != null) {
            tip.setText(this.getResources().getText(R.string.health_result_tip_pressure));
         }
         break;
      }
      case 3: {
         AppCompatImageView icon = this.iconHealthItem;
         if (icon != null) {
            icon.setImageDrawable(ContextCompat.getDrawable(this.getContext(), this.spO2Img));
         }

         TextView title = this.titleHealthItem;
         if (title != null) {
            title.setText(this.getResources().getText(R.string.health_title_SpO2));
         }

         TextView status = this.statusHealthItem;
         if (status != null) {
            status.setText(this.getResources().getText(R.string.health_status_1));
         }

         TextView data = this.dataHealthItem;
         if (data != null) {
            data.setText(this.getResources().getText(R.string.health_SpO2));
         }

         TextView unit = this.unitHealthItem;
         if (unit != null) {
            unit.setText(this.getResources().getText(R.string.health_unit_SpO2));
         }

         TextView tip = this.tipHealthItem;
         if (tip != null) {
            tip.setText(this.getResources().getText(R.string.health_result_tip_spo2));
         }
         break;
      }
      // Last case, so no break is needed before the shared status color below.
      case 4: {
         AppCompatImageView icon = this.iconHealthItem;
         if (icon != null) {
            icon.setImageDrawable(ContextCompat.getDrawable(this.getContext(), this.breathRateImg));
         }

         TextView title = this.titleHealthItem;
         if (title != null) {
            title.setText(this.getResources().getText(R.string.health_title_breath_rate));
         }

         TextView status = this.statusHealthItem;
         if (status != null) {
            status.setText(this.getResources().getText(R.string.health_status_1));
         }

         TextView data = this.dataHealthItem;
         if (data != null) {
            data.setText(this.getResources().getText(R.string.health_breath_rate));
         }

         TextView unit = this.unitHealthItem;
         if (unit != null) {
            unit.setText(this.getResources().getText(R.string.health_unit_breath_rate));
         }

         TextView tip = this.tipHealthItem;
         if (tip != null) {
            tip.setText(this.getResources().getText(R.string.health_result_tip_breath));
         }
      }
      }

      // Runs for every type, including unmatched ones, and resets the status color to green,
      // overriding the unhealthy color set by applyResultStyle; any highlight background set there
      // is left in place.
      TextView statusView = this.statusHealthItem;
      if (statusView != null) {
         statusView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.green_button_pressed));
      }

   }

   public final void setBreathRateImg(int breathRateImg) {
      this.breathRateImg = breathRateImg;
   }

   public final void setDataHealthItem(TextView dataHealthItem) {
      this.dataHealthItem = dataHealthItem;
   }

   /**
    * Throws on a null argument before touching the view; a later refreshContent call replaces this
    * text with the resource placeholder again.
    */
   public final void setDataText(String data) {
      Intrinsics.checkParameterIsNotNull(data, "data");
      TextView dataView = this.dataHealthItem;
      if (dataView != null) {
         dataView.setText(data);
      }

   }

   public final void setHeartRateImg(int heartRateImg) {
      this.heartRateImg = heartRateImg;
   }

   public final void setIconHealthItem(AppCompatImageView iconHealthItem) {
      this.iconHealthItem = iconHealthItem;
   }

   public final void setPressureImg(int pressureImg) {
      this.pressureImg = pressureImg;
   }

   public final void setSpO2Img(int spO2Img) {
      this.spO2Img = spO2Img;
   }

   public final void setStatusHealthItem(TextView statusHealthItem) {
      this.statusHealthItem = statusHealthItem;
   }

   public final void setTipHealthItem(TextView tipHealthItem) {
      this.tipHealthItem = tipHealthItem;
   }

   public final void setTitleHealthItem(TextView titleHealthItem) {
      this.titleHealthItem = titleHealthItem;
   }

   /**
    * Only stores the value; refreshContent must run to redraw, and updateStatusText compares its
    * decoded type against this value.
    */
   public final void setType(int type) {
      this.type = type;
   }

   public final void setUnitHealthItem(TextView unitHealthItem) {
      this.unitHealthItem = unitHealthItem;
   }

   // The low four bits of result select the item type, the next four bits the status.
   public final void updateStatusText(int result, boolean highlight) {
      // Maps the low nibble to a view type: 1 gives 1, 2 and 3 both give 2, 4 gives 4, and
      // anything else gives 0.
      int itemType;
      switch(result & 0xf) {
      case 1:
         itemType = 1;
         break;
      case 2:
      case 3:
         itemType = 2;
         break;
      case 4:
         itemType = 4;
         break;
      default:
         itemType = 0;
      }

      // Results for another item type are ignored, so the same result can be passed to several
      // item views and only the matching one reacts.
      if (itemType != this.type) {
         return;
      }

      TextView status;
      // Example: result 0x21 has low nibble 1, so it affects a heart-rate view, and high nibble
      // 0x20 (32) selects the third status string; a high nibble other than 16 or 32 leaves the
      // text unchanged but still applies the style below.
      switch(result & 0xf0) {
      case 16:
         status = this.statusHealthItem;
         if (status != null) {
            Context context = HSApplication.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "HSApplication.getContext()");
            Resources resources = context.getResources();
            status.setText(resources.getString(R.string.health_status_2));
         }
         break;
      case 32:
         status = this.statusHealthItem;
         if (status != null) {
            Context context = HSApplication.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "HSApplication.getContext()");
            Resources resources = context.getResources();
            status.setText(resources.getString(R.string.health_status_3));
         }
         break;
      }

      // Runs whenever the type matched, whatever the status nibble, so the text takes the
      // unhealthy color even when it was not rewritten.
      applyResultStyle(this.statusHealthItem, highlight);
   }

   /**
    * Keeps attrs; mask 4 only forces defStyleAttr to 0.
    */
   public HealthStatusItemView(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }

   /**
    * Mask 6 forces attrs to null and defStyleAttr to 0, so the attribute defaults in the main
    * constructor apply: type 1 and the tight layout.
    */
   public HealthStatusItemView(Context context) {
      this(context, null, 0, 6, null);
   }

   public HealthStatusItemView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.heartRateImg = R.drawable.ic_health_heart_rate;
      this.pressureImg = R.drawable.ic_health_pressure;
      this.spO2Img = R.drawable.ic_health_spo2;
      this.breathRateImg = R.drawable.ic_health_breath_rate;
      this.type = 1;
      // Attribute index 1 gives the item type (default 1) and index 0 the tight flag (default
      // true); both are read before recycle, which releases the array.
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HealthStatusItemView);
      Intrinsics.checkExpressionValueIsNotNull(array, "context.obtainStyledAttr…ble.HealthStatusItemView)");
      int itemType = array.getInt(1, 1);
      boolean tight = array.getBoolean(0, true);
      array.recycle();
      this.type = itemType;
      if (tight) {
         inflate(context, R.layout.item_health_tight, this);
      } else {
         int layoutId;
         // Type 3 gets its own expanded layout; every other type shares the generic expanded one.
         if (itemType != 3) {
            layoutId = R.layout.item_health_expand;
         } else {
            layoutId = R.layout.item_health_expand_spo2;
         }

         inflate(context, layoutId, this);
         this.tipHealthItem = this.findViewById(R.id.tipHealthItem);
         // Swapped before refreshContent below, which reads these ids to choose the icon.
         this.heartRateImg = R.drawable.ic_health_heart_rate_alt;
         this.pressureImg = R.drawable.ic_health_pressure_alt;
         this.spO2Img = R.drawable.ic_health_spo2_alt;
         this.breathRateImg = R.drawable.ic_health_breath_rate_alt;
      }

      // Bound after inflation in both branches; a view stays null if the chosen layout lacks that
      // id, which the null checks elsewhere allow for.
      this.iconHealthItem = this.findViewById(R.id.iconHealthItem);
      this.titleHealthItem = this.findViewById(R.id.titleHealthItem);
      this.statusHealthItem = this.findViewById(R.id.statusHealthItem);
      this.dataHealthItem = this.findViewById(R.id.dataHealthItem);
      this.unitHealthItem = this.findViewById(R.id.unitHealthItem);
      this.refreshContent();
   }

   /**
    * Bit 2 of mask replaces attrs with null and bit 4 replaces defStyleAttr with 0; marker is not
    * read.
    */
   public HealthStatusItemView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   /**
    * Uses the application context's resources rather than the view's; the background is set only
    * when highlight is true, while the text color is set whenever the view exists.
    */
   private static void applyResultStyle(TextView view, boolean highlight) {
      if (highlight && view != null) {
         Context context = HSApplication.getContext();
         Intrinsics.checkExpressionValueIsNotNull(context, "HSApplication.getContext()");
         view.setBackground(context.getResources().getDrawable(R.drawable.bg_health_test_result_status_alt));
      }

      if (view != null) {
         Context context = HSApplication.getContext();
         Intrinsics.checkExpressionValueIsNotNull(context, "HSApplication.getContext()");
         view.setTextColor(context.getResources().getColor(R.color.health_status_unhealthy));
      }

   }
}
