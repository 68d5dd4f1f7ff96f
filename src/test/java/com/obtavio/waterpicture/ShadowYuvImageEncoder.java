/*
 * Replaces YuvImage.compressToJpeg with a Robolectric shadow. It reads the NV21 bytes of the real
 * YuvImage, converts each pixel to opaque ARGB, and encodes the result as JPEG through
 * Bitmap.compress.
 */
package com.obtavio.waterpicture;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * The host has no native JPEG encoder for YuvImage, as a device has: this converts the NV21 frame
 * to pixels and encodes them through Bitmap instead.
 */
@Implements(YuvImage.class)
public class ShadowYuvImageEncoder {
    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        int width = real.getWidth();
        int height = real.getHeight();
        byte[] nv21 = real.getYuvData();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xFF;
                // NV21 holds a full luma plane, then one interleaved V,U pair for each 2x2 block,
                // so a chroma row is width bytes and serves two pixel rows; for a 4x4 frame, pixel
                // (3,1) reads V at 16 + 0*4 + 1*2 = 18 and U at 19.
                int uv = width * height + (y / 2) * width + (x / 2) * 2;
                // In NV21 the V byte comes before U; both are centred on zero by subtracting 128.
                int v = (nv21[uv] & 0xFF) - 128;
                int u = (nv21[uv + 1] & 0xFF) - 128;
                // These are full-range BT.601 coefficients; clamp rounds each channel and bounds
                // it to 0..255 so it fits its byte in the packed ARGB int.
                int r = clamp(luma + 1.402f * v);
                int g = clamp(luma - 0.344f * u - 0.714f * v);
                int b = clamp(luma + 1.772f * u);
                pixels[y * width + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
