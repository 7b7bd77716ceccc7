/*
 * Hands back the address to show in a QR code; the lookup returns its input unchanged.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

public class QrViewManager {
    private static final QrViewManager INSTANCE = new QrViewManager();

    public static QrViewManager getInstance() {
        return INSTANCE;
    }

    /**
     * The QR address to show for a notice's QR entry, still URL-encoded as the notice gives it.
     */
    public String getShowQr(String url) {
        return url;
    }
}
