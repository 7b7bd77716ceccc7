/*
 * Dialog base that inflates the subclass's layout, makes it the content and passes its root view
 * to initView, all during construction.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A dialog whose content is its layout; initView binds the views inside the constructor.
 */
public abstract class BaseDialog extends Dialog {
    protected Context mContext;

    /**
     * getLayout and initView run inside this constructor, before any subclass field or constructor
     * argument has been stored.
     */
    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(getLayout(), null);
        setContentView(view);
        initView(view);
    }

    public abstract int getLayout();

    public abstract void initView(View view);
}
