/*
 * Holds one map at a time in a single shared instance. load reads the chosen map's grid layers,
 * its tile and building sprite tables and its ground sprites from an asset made of offset-indexed
 * sections; the other methods read, edit or drop that state. During load the marker layer becomes
 * pixel points in TileCache.markers and terrain codes are remapped before getTerrain reads them.
 * Ground sprites live in the static cellSprites array, and loadedSpriteBits records by id which
 * ones the last load read, so the next load can release them.
 */
package com.b.a.map;

import android.util.Log;

import com.selnorex.sprite.SpriteFrame;

import game.CGame;
import game.GameFlags;

import game.data.GameData;

import java.io.DataInputStream;

public final class MapData {
    /**
     * Created lazily by getInstance; the constructor is private, so every caller shares this one
     * object.
     */
    private static MapData instance;

    public int layer;
    public int cols;
    public int rows;
    /**
     * cols times the tile width, narrowed to a short in load, so a width past 32767 wraps
     * negative.
     */
    public int pixelWidth;
    public int pixelHeight;
    /**
     * Static copies of the last loaded map's pixel size, readable without the instance.
     */
    public static int mapPixelWidth;
    public static int mapPixelHeight;
    /**
     * The three grid layers are row-major with cols*rows bytes, so cell (x, y) is at cols*y + x.
     */
    public byte[] tileIds;
    /**
     * A byte of -1 means no marker in that cell.
     */
    public byte[] markerData;
    public byte[] terrain;
    protected byte tileSpriteCount;
    protected short[] tileSpriteIds;
    protected short[][] tileSpriteFrames;
    /**
     * Sized as a count byte times two, so it holds byte pairs; tileTypes and buildModules are
     * sized the same way.
     */
    protected byte[] typeModules;
    protected byte[] tileTypes;
    protected byte buildSpriteCount;
    protected short[] buildSpriteIds;
    protected short[][] buildSpriteFrames;
    protected byte[] buildModules;
    /**
     * One array per build layer, four shorts per entry.
     */
    protected short[][] buildLayers;
    /**
     * Indexed by ground sprite id; load fills and releases slots but never allocates the array, so
     * it must already hold at least GameData.groundSpriteCount slots.
     */
    public static SpriteFrame[] cellSprites;
    /**
     * Bitset over ground sprite ids, word id/64 and bit id%64; sized groundSpriteCount/64 + 1
     * words on first use, so 100 sprites take two words.
     */
    public static long[] loadedSpriteBits;
    static byte tileWidth;
    static byte tileHeight;
    /**
     * Bits 4 to 7 of the last in-range cell read by getTerrain; out-of-range reads leave it
     * unchanged.
     */
    public static int lastTerrain;

    private MapData() {
        layer = 3;
    }

    public static MapData getInstance() {
        if (instance == null) {
            instance = new MapData();
        }
        return instance;
    }

    /**
     * Keeps at most 400 markers in row-major order and drops the rest. Cells map to a 64-pixel
     * grid whatever the tile size: with cols 10, index 23 gives x 192 and y 128.
     */
    private void buildMarkers() {
        int i = 0;
        int n = markerData.length;
        final MapPoint[] foundMarkers = new MapPoint[400];
        int j = 0;
        for (i = 0; i < n; ++i) {
            if (markerData[i] != -1) {
                if (j >= 400) {
                    break;
                }
                foundMarkers[j] = new MapPoint();
                foundMarkers[j].setX(i % cols << 6);
                foundMarkers[j].setY(i / cols << 6);
                // A stored 0 gives flag -1 and a stored -3 gives 2.
                foundMarkers[j].setFlag(-(markerData[i] + 1));
                ++j;
            }
        }
        // Replaces TileCache.markers with fresh copies in an array of exactly the found length.
        TileCache.markers = new MapPoint[j];
        for (i = 0; i < j; ++i) {
            TileCache.markers[i] = new MapPoint();
            TileCache.markers[i].setX(foundMarkers[i].getX());
            TileCache.markers[i].setY(foundMarkers[i].getY());
            TileCache.markers[i].setFlag(foundMarkers[i].getFlag());
        }
    }

    /**
     * Each byte passes through two else-if chains, each changing it at most once: 20, 21, 22, 17,
     * 18 and 19 become negative bytes, 10 and 12 swap, 15 becomes 1 and 14 becomes 17, so a 14
     * does not go on to -119. It must run once per read of terrain, since a second pass would swap
     * 10 and 12 back.
     */
    private void normalizeTerrain() {
        for (int i = 0; i < terrain.length; ++i) {
            if (terrain[i] == 6) {
                terrain[i] = 6;
            } else if (terrain[i] == 5) {
                terrain[i] = 5;
            } else if (terrain[i] == 4) {
                terrain[i] = 4;
            } else if (terrain[i] == 20) {
                terrain[i] = -122;
            } else if (terrain[i] == 21) {
                terrain[i] = -123;
            } else if (terrain[i] == 22) {
                terrain[i] = -124;
            }
            if (terrain[i] == 9) {
                terrain[i] = 9;
            } else if (terrain[i] == 8) {
                terrain[i] = 8;
            } else if (terrain[i] == 17) {
                terrain[i] = -119;
            } else if (terrain[i] == 18) {
                terrain[i] = -120;
            } else if (terrain[i] == 10) {
                terrain[i] = 12;
            } else if (terrain[i] == 19) {
                terrain[i] = -116;
            } else if (terrain[i] == 0) {
                terrain[i] = 0;
            } else if (terrain[i] == 12) {
                terrain[i] = 10;
            } else if (terrain[i] == 15) {
                terrain[i] = 1;
            } else if (terrain[i] == 7) {
                terrain[i] = 7;
            } else if (terrain[i] == 14) {
                terrain[i] = 17;
            }
        }
    }

    /**
     * Returns the low 7 bits and stores bits 4 to 7 in lastTerrain; a cell remapped from 20 to
     * -122 (0x86) yields 6 with lastTerrain 0x80. Out of range it gives 15 once a map is loaded
     * and 0 when terrain is null.
     */
    public final int getTerrain(int x, int y) {
        if (x >= 0 && x < cols && y >= 0 && y < rows) {
            byte tmpTerrain = terrain[cols * y + x];
            MapData.lastTerrain = (tmpTerrain & 0xF0);
            return tmpTerrain & 0x7F;
        }
        return (terrain == null) ? 0 : 15;
    }

    /**
     * Every skip is relative to the current position, so each skip amount must match the bytes
     * read so far in that section. Any exception is printed and swallowed, so fields set before
     * the failure keep their new values.
     */
    public final void load(int mapId, String res) {
        try {
            if (MapData.loadedSpriteBits == null) {
                loadedSpriteBits = new long[GameData.groundSpriteCount / 64 + 1];
            }
            final long[] oldBits = new long[MapData.loadedSpriteBits.length];
            final long[] needBits = new long[MapData.loadedSpriteBits.length];
            final long[] newBits = new long[MapData.loadedSpriteBits.length];
            final DataInputStream dis = new DataInputStream(CGame.appContext.getAssets().open(res));
            // Each offset table is a count byte followed by count + 1 ints.
            final int[] mapOffset = new int[dis.readByte() + 1];
            for (int i = 0; i < mapOffset.length; ++i) {
                mapOffset[i] = dis.readInt();
            }
            final int[] group0Offset = new int[dis.readByte() + 1];
            for (int i = 0; i < group0Offset.length; ++i) {
                group0Offset[i] = dis.readInt();
            }
            // Offsets count from the end of the table, so this lands on the chosen map's header.
            dis.skipBytes(group0Offset[mapId]);
            cols = dis.readShort();
            rows = dis.readShort();
            MapData.tileWidth = dis.readByte();
            MapData.tileHeight = dis.readByte();
            pixelWidth = (short) (cols * MapData.tileWidth);
            pixelHeight = (short) (rows * MapData.tileHeight);
            MapData.mapPixelWidth = pixelWidth;
            MapData.mapPixelHeight = pixelHeight;
            // A negative index is logged and its skip omitted.
            final byte mapItemIndex = dis.readByte();
            final byte buildItemIndex = dis.readByte();
            tileIds = new byte[cols * rows];
            dis.readFully(tileIds);
            markerData = new byte[cols * rows];
            dis.readFully(markerData);
            buildMarkers();
            terrain = new byte[cols * rows];
            dis.readFully(terrain);
            normalizeTerrain();
            // Moves to the end of the group, assuming this map's bytes equal group0Offset[mapId +
            // 1] - group0Offset[mapId].
            dis.skipBytes(group0Offset[group0Offset.length - 1] - group0Offset[mapId + 1]);
            final int mapItemCount = (dis.readByte() & 0xFF);
            final int[] mapItemOffset = new int[mapItemCount + 1];
            for (int i = 0; i < mapItemOffset.length; ++i) {
                mapItemOffset[i] = dis.readInt();
            }
            if (mapItemIndex >= 0) {
                dis.skipBytes(mapItemOffset[mapItemIndex]);
            } else {
                Log.v("test", "mapdata_mapItemIndex无效！");
            }
            tileSpriteCount = dis.readByte();
            tileSpriteIds = new short[tileSpriteCount];
            tileSpriteFrames = new short[tileSpriteCount][];
            for (int i = 0; i < tileSpriteCount; ++i) {
                tileSpriteIds[i] = dis.readShort();
                // Id 70 sets bit 6 of word 1.
                needBits[tileSpriteIds[i] / 64] |= 1L << tileSpriteIds[i] % 64;
            }
            for (int i = 0; i < tileSpriteCount; ++i) {
                final short frameCount = dis.readShort();
                tileSpriteFrames[i] = new short[frameCount];
                for (int j = 0; j < frameCount; ++j) {
                    tileSpriteFrames[i][j] = dis.readShort();
                }
            }
            // A count byte of 3 gives six bytes.
            typeModules = new byte[(dis.readByte() & 0xFF) << 1];
            dis.readFully(typeModules);
            tileTypes = new byte[(dis.readByte() & 0xFF) << 1];
            dis.readFully(tileTypes);
            dis.skipBytes(mapItemOffset[mapItemOffset.length - 1] - mapItemOffset[mapItemIndex + 1]);
            final int buildItemCount = (dis.readByte() & 0xFF);
            final int[] buildItemOffset = new int[buildItemCount + 1];
            for (int i = 0; i < buildItemOffset.length; ++i) {
                buildItemOffset[i] = dis.readInt();
            }
            if (buildItemIndex >= 0) {
                dis.skipBytes(buildItemOffset[buildItemIndex]);
            } else {
                Log.v("test", "mapDate_buildItemIndex无效！");
            }
            buildSpriteCount = dis.readByte();
            buildSpriteIds = new short[buildSpriteCount];
            buildSpriteFrames = new short[buildSpriteCount][];
            for (int i = 0; i < buildSpriteCount; ++i) {
                buildSpriteIds[i] = dis.readShort();
                needBits[buildSpriteIds[i] / 64] |= 1L << buildSpriteIds[i] % 64;
            }
            for (int i = 0; i < buildSpriteCount; ++i) {
                final short frameCount = dis.readShort();
                buildSpriteFrames[i] = new short[frameCount];
                for (int j = 0; j < frameCount; ++j) {
                    buildSpriteFrames[i][j] = dis.readShort();
                }
            }
            buildModules = new byte[(dis.readByte() & 0xFF) << 1];
            dis.readFully(buildModules);
            final int buildLayerCount = (dis.readByte() & 0xFF);
            buildLayers = new short[buildLayerCount][];
            for (int i = 0; i < buildLayerCount; ++i) {
                final int entryCount = (dis.readByte() & 0xFF);
                // Five entries take 20 shorts.
                buildLayers[i] = new short[entryCount << 2];
                for (int j = 0; j < entryCount << 2; ++j) {
                    buildLayers[i][j] = dis.readShort();
                }
            }
            for (int i = 0; i < buildItemOffset[buildItemOffset.length - 1] - buildItemOffset[buildItemIndex + 1]; ++i) {
                dis.readByte();
            }
            // Sprite i occupies groundTileOffset[i + 1] - groundTileOffset[i] bytes, the amount a
            // skipped sprite jumps over.
            final int[] groundTileOffset = new int[GameData.groundSpriteCount + 1];
            for (int i = 0; i < groundTileOffset.length; ++i) {
                groundTileOffset[i] = dis.readInt();
            }
            for (int i = 0; i < MapData.loadedSpriteBits.length; ++i) {
                oldBits[i] = MapData.loadedSpriteBits[i];
                newBits[i] = needBits[i];
                MapData.loadedSpriteBits[i] |= newBits[i];
                // loadedSpriteBits ends up as the new set, the sprites loaded below. Sprites whose ids
                // were in oldBits are released just below and loaded again if still needed.
                MapData.loadedSpriteBits[i] &= newBits[i];
            }
            for (int i = 0; i < GameData.groundSpriteCount; ++i) {
                if ((oldBits[i / 64] & 1L << i % 64) != 0x0L) {
                    if (MapData.cellSprites[i] != null) {
                        MapData.cellSprites[i].release();
                    }
                }
            }
            // Walks every id because sprite data sits in id order in the stream: needed ones are
            // parsed, others skipped by size.
            for (int i = 0; i < GameData.groundSpriteCount; ++i) {
                if ((newBits[i / 64] & 1L << i % 64) != 0x0L) {
                    MapData.cellSprites[i] = SpriteFrame.load(dis, true);
                } else {
                    dis.skipBytes(groundTileOffset[i + 1] - groundTileOffset[i]);
                }
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With mapOnly true it also releases and nulls every cellSprites slot. loadedSpriteBits is
     * kept, so the next load's release pass finds those slots null and passes over them.
     */
    public final void release(boolean mapOnly) {
        cols = 0;
        rows = 0;
        tileIds = null;
        markerData = null;
        terrain = null;
        tileSpriteIds = null;
        tileSpriteCount = 0;
        typeModules = null;
        tileTypes = null;
        buildSpriteIds = null;
        buildSpriteCount = 0;
        buildModules = null;
        buildLayers = null;
        if (mapOnly) {
            for (int i = 0; i < MapData.cellSprites.length; ++i) {
                if (MapData.cellSprites[i] != null) {
                    MapData.cellSprites[i].release();
                    MapData.cellSprites[i] = null;
                }
            }
        }
        System.gc();
    }

    /**
     * Type 2 is terrain, 0 tileIds and 1 markerData; any other type compares value to 0 and writes
     * nothing. No bounds check is made, so an x of cols or more spills into the next row. Terrain
     * is written raw, so value must already be in remapped form. The compare uses the int before
     * narrowing, so a value outside -128..127 never matches the stored byte.
     */
    public final boolean setCell(int type, int x, int y, int value) {
        boolean changed = false;
        final int index = cols * y + x;
        byte oldValue = 0;
        if (type == 2) {
            oldValue = terrain[index];
        } else if (type == 0) {
            oldValue = tileIds[index];
        } else if (type == 1) {
            oldValue = markerData[index];
        }
        if (oldValue != value) {
            if (type == 2) {
                terrain[index] = (byte) value;
            } else if (type == 0) {
                tileIds[index] = (byte) value;
            } else if (type == 1) {
                markerData[index] = (byte) value;
            }
            changed = true;
            if (!GameFlags.enabled) {
                changed = true;
            }
        }
        return changed;
    }


}
