/*
 * Holds one sprite image and its module table. load reads the module sizes and positions and a
 * four-byte image name, picks a PNG asset from that name and decodes it to a Bitmap. draw copies
 * one module's rectangle from the bitmap through CGame.renderer, and release drops the tables and
 * recycles the bitmap. With mapSprite set, the name is translated through one of five CGame
 * tables; otherwise a few names are swapped for level-number images.
 */
package com.selnorex.sprite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.media.util.AssetReader;
import com.braratro.graphics.Canvas2D;

import game.CGame;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 帧信息
 */
public final class SpriteFrame {

    private short moduleCount;
    private short[] moduleSizes;
    private short[] modulePositions;
    private byte[] rawBytes;
    private boolean hasModules;
    private int flag;
    private byte[] imageData;
    private boolean keepBytes;
    private Bitmap bitmap;

    static {
        System.out.println(">>ContractionMLG format is 'draw_png'.");
    }

    /**
     * Module sizes are stored as interleaved width,height pairs, so module n is at 2n and 2n+1.
     */
    public final int getModuleWidth(int index) {
        return moduleSizes[index << 1];
    }

    /**
     * Example: module 3's height is at index 7.
     */
    public final int getModuleHeight(int index) {
        return moduleSizes[(index << 1) + 1];
    }

    /**
     * After release, draw must not be called, since moduleSizes is null; a recycled bitmap cannot
     * be drawn.
     */
    public final void release() {

        moduleSizes = null;
        modulePositions = null;
        rawBytes = null;
        imageData = null;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public static SpriteFrame load(DataInputStream in, boolean mapSprite) throws IOException {

        SpriteFrame frame = new SpriteFrame();
        byte[] strBuf;
        // A zero byte means the module tables follow; when it is nonzero both tables stay null, and
        // getModuleWidth, getModuleHeight and draw will throw.
        frame.hasModules = in.readByte() == 0;
        // The count is read even when the tables are absent, which keeps the stream in step.
        frame.moduleCount = in.readShort();

        int p;
        if (frame.hasModules) {
            // Each table holds moduleCount pairs, so it is 2 * moduleCount shorts long.
            frame.moduleSizes = new short[frame.moduleCount << 1];

            for (p = 0; p < frame.moduleCount; ++p) {
                // Example: module 2's width goes to index 4 and its height to index 5.
                frame.moduleSizes[p << 1] = in.readShort();
                frame.moduleSizes[(p << 1) + 1] = in.readShort();
            }

            frame.modulePositions = new short[frame.moduleCount << 1];

            for (p = 0; p < frame.moduleCount; ++p) {
                frame.modulePositions[p << 1] = in.readShort();
                frame.modulePositions[(p << 1) + 1] = in.readShort();
            }
        }

        // Two shorts are read and discarded.
        in.readShort();
        in.readShort();

        // The name is always four bytes, decoded as UTF-8; the byte after it is skipped.
        strBuf = new byte[4];
        in.readFully(strBuf);
        in.readByte();
        String imageFileName = new String(strBuf, "UTF-8");
        // In this branch the name goes through the CGame.mapStrings table chosen by CGame.mapSet
        // (1 to 5); a name not in the table leaves imageData null, and the frame then has no bitmap.
        if (mapSprite) {
            boolean found;
            p = 0;
            int i;

            // A mapSet above 5 matches no case and also leaves imageData null; zero or less uses
            // the name as it stands.
            if (CGame.mapSet > 0) {
                switch (CGame.mapSet) {

                    case 1:
                        found = false;

                        // The first row whose column 0 equals the name wins, and its column 1
                        // names the asset.
                        for (i = 0; i < CGame.mapStrings1.length; ++i) {
                            if (imageFileName.equals(CGame.mapStrings1[i][0])) {
                                p = i;
                                found = true;
                                break;
                            }
                        }

                        if (found) {
                            frame.imageData = AssetReader.readAsset("bin/" + CGame.mapStrings1[p][1] + ".png",
                                    CGame.appContext);
                        } else
                            Log.v("LOAD PNG ERROR: imageFileName = ",imageFileName);

                        break;

                    case 2:
                        found = false;

                        for (i = 0; i < CGame.mapStrings2.length; ++i) {
                            if (imageFileName.equals(CGame.mapStrings2[i][0])) {
                                p = i;
                                found = true;
                                break;
                            }
                        }

                        if (found) {
                            frame.imageData = AssetReader.readAsset("bin/" + CGame.mapStrings2[p][1] + ".png",
                                    CGame.appContext);
                        } else
                            Log.v("LOAD PNG ERROR: imageFileName = ",imageFileName);

                        break;

                    case 3:
                        found = false;

                        for (i = 0; i < CGame.mapStrings3.length; ++i) {
                            if (imageFileName.equals(CGame.mapStrings3[i][0])) {
                                p = i;
                                found = true;
                                break;
                            }
                        }

                        if (found) {
                            frame.imageData = AssetReader.readAsset("bin/" + CGame.mapStrings3[p][1] + ".png",
                                    CGame.appContext);
                        } else
                            Log.v("LOAD PNG ERROR: imageFileName = ",imageFileName);

                        break;

                    case 4:
                        found = false;

                        for (i = 0; i < CGame.mapStrings4.length; ++i) {
                            if (imageFileName.equals(CGame.mapStrings4[i][0])) {
                                p = i;
                                found = true;
                                break;
                            }
                        }

                        if (found) {
                            frame.imageData = AssetReader.readAsset("bin/" + CGame.mapStrings4[p][1] + ".png",
                                    CGame.appContext);
                        } else Log.v("LOAD PNG ERROR: imageFileName = ",imageFileName);

                        break;

                    case 5:
                        found = false;

                        for (i = 0; i < CGame.mapStrings5.length; ++i) {
                            if (imageFileName.equals(CGame.mapStrings5[i][0])) {
                                p = i;
                                found = true;
                                break;
                            }
                        }

                        if (found) {
                            frame.imageData = AssetReader.readAsset("bin/" + CGame.mapStrings5[p][1] + ".png",
                                    CGame.appContext);
                        } else
                            Log.v("LOAD PNG ERROR: imageFileName = ",imageFileName);

                        break;
                }
            } else {

                frame.imageData = AssetReader.readAsset("bin/" + imageFileName + ".png", CGame.appContext);
            }
        } else {
            // On the final level only the name "2096" is replaced.
            if (CGame.levelIndex == CGame.finalLevel) {
                if (imageFileName.equals("2096")) {
                    imageFileName = "levelnum_1";
                }
            } else {
                // The digits come from levelIndex + 1; a zero digit keeps the original name.
                // Example: levelIndex 11 gives "levelnum_1" and "levelnum_2", while levelIndex 9
                // gives "levelnum_1" and leaves "2094" as it is.
                if (imageFileName.equals("2095")) {                // Ten digits
                    if (((CGame.levelIndex + 1) / 10) != 0) {
                        imageFileName = "levelnum_" + ((CGame.levelIndex + 1) / 10);
                    }
                }

                if (imageFileName.equals("2094")) {                // Unit digits

                    if (((CGame.levelIndex + 1) % 10) != 0) {
                        imageFileName = "levelnum_" + ((CGame.levelIndex + 1) % 10);
                    }
                }
            }

            // A missing asset makes AssetReader return null.
            frame.imageData = AssetReader.readAsset("bin/" + imageFileName + ".png",
                    CGame.appContext);

        } // mapSprite else

        // flag is set to -1 right before the test, so only the last branch runs and flag ends at
        // 0.
        frame.flag = -1;

        if (frame.flag == 0) {
            ;
        } else if (frame.flag == 0) {
        } else {
            frame.flag = 0;
            frame.bitmap = null;

            // keepBytes is never set, so the PNG bytes are decoded right away and dropped once
            // they become a Bitmap. A frame whose image could not be read keeps no bitmap and
            // draws nothing.
            if (!frame.keepBytes && frame.imageData != null) {
                // decodeByteArray returns null for bytes it cannot decode, and draw then skips the
                // frame.
                frame.bitmap = BitmapFactory.decodeByteArray(frame.imageData, 0, frame.imageData.length);
                frame.rawBytes = null;
                frame.imageData = null;
            }
        }

        return frame;
    }

    /**
     * module picks a pair from each table: modulePositions gives the source position in the bitmap
     * and moduleSizes the width and height passed to the renderer.
     */
    public final void draw(Canvas2D c, int module, int x, int y, int transform) {
        // Width and height are read before the bitmap check, so the module tables must exist and
        // module must be in range even when there is no bitmap.
        short width = moduleSizes[module << 1];
        short height = moduleSizes[(module << 1) + 1];
        if (bitmap != null) {
            short srcX = modulePositions[module << 1];
            short srcY = modulePositions[(module << 1) + 1];

            CGame.renderer.draw(c, bitmap,
                    srcX, srcY,
                    width, height,
                    x, y,
                    transform);
        }
    }
}
