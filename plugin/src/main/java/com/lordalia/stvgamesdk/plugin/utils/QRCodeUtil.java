/*
 * Renders text to a QR bitmap with ZXing, paints an optional logo over its centre and saves the
 * result as a JPEG. The matrix is first copied pixel by pixel into an ARGB bitmap.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * Writes the text as a QR code, width x height, with the logo in its centre, to filePath as JPEG;
     * false when that fails.
     */
    public static boolean createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The highest correction level still reads with the logo over the centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Leaves a quiet zone one module wide around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            // The writer scales the code to the requested width and height.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major: pixel (x, y) sits at index y * width + x.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                // The logo is a fifth of the shorter side, centred: at 500 x 400 it is 80 square,
                // with left 210 and top 160.
                int size = Math.min(width, height) / 5;
                new Canvas(bitmap).drawBitmap(logo, null,
                        new Rect((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2), null);
            }
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                // Quality 100; the method returns compress's own success flag, and the stream is
                // closed either way.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (WriterException | IOException e) {
            // Only these two exceptions become false; other runtime errors, such as bad sizes,
            // reach the caller.
            LOG.i("QRCodeUtil", "createQRImage failed: " + e);
            return false;
        }
    }
}
