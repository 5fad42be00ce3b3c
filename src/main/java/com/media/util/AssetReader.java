/*
 * Reads a whole asset into a byte array. On IOException it logs and returns null, or a partly
 * filled buffer if the failure came after allocation.
 */
package com.media.util;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetReader {
    public static byte[] readAsset(String name, Context context) {
        InputStream is;
        byte[] buffer = null;
        try {
            is = context.getAssets().open(name);
            // Sizes the buffer from available() and reads until it is full.
            buffer = new byte[is.available()];
            new DataInputStream(is).readFully(buffer);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.w("debug", "Error assert read", e);
        }

        return buffer;
    }
}
