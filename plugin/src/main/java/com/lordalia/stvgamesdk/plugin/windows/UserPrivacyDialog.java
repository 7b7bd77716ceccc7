/*
 * Dialog with a title and a web view that loads a page path appended to Api.apiHost.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.net.Api;

/**
 * The privacy policy, a page of the SDK's server.
 */
public class UserPrivacyDialog extends BaseDialog {

    public UserPrivacyDialog(Context context) {
        this(context, "隐私政策", "/privacy");
    }

    /**
     * Title and page are set here, after super has set the content; initView runs inside super and
     * could not see these arguments.
     */
    UserPrivacyDialog(Context context, String title, String page) {
        super(context);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((WebView) findViewById(R.id.web_page)).loadUrl(Api.apiHost + page);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_web_page;
    }

    @Override
    public void initView(View view) {
    }
}
