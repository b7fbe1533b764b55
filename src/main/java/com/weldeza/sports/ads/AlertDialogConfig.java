/*
 * Carries the settings for an alert dialog: title, message, button labels, icon, custom view,
 * theme, cancelability and a listener. The caller creates a Builder with a Context, sets its
 * fields, and then calls build(), which copies every builder field into a new config. The config's
 * fields stay public and writable after build. DialogListener receives the positive, negative and
 * cancel callbacks.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class AlertDialogConfig {
    public Context context;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    /**
     * The constructor always overwrites this true initializer with Builder.cancelable, which
     * defaults to false, so a built config is cancelable only if the builder sets it.
     */
    public boolean cancelable = true;
    public Drawable icon;
    public DialogListener listener;
    public View view;
    public int theme;

    private AlertDialogConfig(Builder builder) {
        context = builder.context;
        title = builder.title;
        message = builder.message;
        positiveText = builder.positiveText;
        negativeText = builder.negativeText;
        cancelable = builder.cancelable;
        icon = builder.icon;
        listener = builder.listener;
        view = builder.view;
        theme = builder.theme;
    }

    public interface DialogListener {
        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }

    public static final class Builder {
        /**
         * context is package-private and is set only through the Builder constructor.
         */
        Context context;
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        public boolean cancelable;
        public Drawable icon;
        public DialogListener listener;
        public View view;
        public int theme;

        public Builder(Context context) {
            this.context = context;
        }

        public AlertDialogConfig build() {
            return new AlertDialogConfig(this);
        }
    }
}
