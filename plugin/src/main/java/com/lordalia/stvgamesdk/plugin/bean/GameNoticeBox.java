/*
 * The notice's box entry, holding only the QR address to show.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class GameNoticeBox {
    /** URL-encoded. */
    private String qrCodeUrl;

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }
}
