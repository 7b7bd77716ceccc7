package com.lordalia.stvgamesdk.plugin.module.login;

import java.net.URLDecoder;

public class QrViewManager {
    private static final QrViewManager INSTANCE = new QrViewManager();

    public static QrViewManager getInstance() {
        return INSTANCE;
    }

    /**
     * The text a QR code shows for an address that comes URL-encoded: the address itself.
     */
    public String getShowQr(String url) {
        return URLDecoder.decode(url);
    }
}
