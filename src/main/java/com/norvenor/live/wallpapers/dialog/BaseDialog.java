/*
 * Serves as the base for the app's dialogs, applying window settings in onCreate so that
 * subclasses get them by calling super.onCreate.
 */
package com.norvenor.live.wallpapers.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

/** The app's dialogs: no title bar and a transparent window, so the layout gives the look. */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before content is added, so subclasses must call
        // setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getWindow can return null, and the check keeps that case from throwing.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
