/*
 * Base for dialogs using the cmgamesdk_dialog style. onCreate sets the subclass's layout and then
 * calls initViews, so views exist when initViews looks them up. show and dismiss catch any
 * exception from the framework, so callers never see one.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.cmcm.cmgame.R;

public abstract class BaseDialog extends Dialog
{
    public BaseDialog(Activity activity)
    {
        super(activity, R.style.cmgamesdk_dialog);
    }

    @Override
    public void dismiss()
    {
        try {
            super.dismiss();
        }
        catch (Exception e) {}
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        initViews();
    }

    @Override
    public void show()
    {
        try {
            super.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
