/*
 * The privacy dialog's web page, with its own title and the /agreement path.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

/**
 * The user agreement, a page of the SDK's server.
 */
public class UserAgreementDialog extends UserPrivacyDialog {

    public UserAgreementDialog(Context context) {
        super(context, "用户协议", "/agreement");
    }
}
