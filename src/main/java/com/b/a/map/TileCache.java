/*
 * Renders a tile map's background by keeping a wrap-around off-screen bitmap of 32-pixel tiles
 * around the camera and copying the visible part to the screen, or by drawing tiles straight to
 * the canvas when caching is off. initCache must run first to size the cache, and it creates the
 * bitmap only when useCache is set. updateCache then redraws just the tile columns and rows that
 * entered the view, tracked in the shared static cachedLeft/Right/Top/Bottom, and drawMap copies
 * up to four pieces of the bitmap to cover the wrap seam. Tile IDs resolve through tileTypes and
 * typeModules to a sprite and module in MapData.cellSprites. Debug flags replace or cover the
 * picture with colored terrain cells; drawSprites places build-layer sprites, and isBlocked
 * answers terrain collision queries.
 */
package com.b.a.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.braratro.graphics.Canvas2D;
import game.CGame;
import game.GameFlags;
import game.data.GameData;

public final class TileCache {
    /**
     * Created by initCache only when useCache is true; updateCache and drawTiles write into it
     * with no null check, so useCache must be set before initCache when caching is used.
     */
    static Bitmap cacheBitmap;
    public static Canvas2D cachePainter;
    public static Canvas cacheCanvas;
    /**
     * Inclusive map tile range the cache currently holds; updateCache compares it with the new
     * camera window to find which strip to redraw.
     */
    static int cachedLeft;
    static int cachedRight;
    static int cachedTop;
    static int cachedBottom;
    /**
     * When true, camera positions are rescaled through scaleX and scaleY before tiles are chosen
     * or cache offsets are taken.
     */
    public static boolean scaled = false;
    public static int scaleX;
    public static int scaleY;
    public static MapPoint[] markers;
    /**
     * Matched against the layer loop counter in drawTiles to decide which map array a layer reads.
     */
    public static byte LAYER_TILE = 0;
    public static byte LAYER_OBJECT = 1;
    public static byte LAYER_ATTR = 2;
    public static boolean useCache = false;
    /**
     * Pixel size of the cache, always a multiple of 32 and wider and taller than the screen, so
     * each tile in the camera window gets its own slot.
     */
    static int cacheWidth;
    static int cacheHeight;
    /** Clears one 32-pixel cache slot. */
    private static final int[] EMPTY_CELL = new int[32 * 32];
    public MapData map;

    public TileCache(MapData map) {
        this.map = map;
    }

    public static void initCache() {
        // Example: a width of 480 gives 512, a width of 500 gives (15 + 2) * 32 = 544; a height of
        // 320 gives 384 and 330 gives 384, which fits the 12 rows updateCache keeps for a
        // 320-pixel screen.
        if (GameData.baseWidth % 32 == 0) {
            cacheWidth = GameData.baseWidth + 32;
        } else {
            cacheWidth = (GameData.baseWidth / 32 + 2) * 32;
        }
        if (GameData.baseHeight % 32 == 0) {
            cacheHeight = GameData.baseHeight + 64;
        } else {
            cacheHeight = (GameData.baseHeight / 32 + 2) * 32;
        }
        if (useCache) {
            // ARGB_8888 keeps an alpha channel, so cleared cells stay transparent.
            cacheBitmap = Bitmap.createBitmap(cacheWidth, cacheHeight, Bitmap.Config.ARGB_8888);
            cachePainter = new Canvas2D();
            cacheCanvas = new Canvas();
            cacheCanvas.setBitmap(cacheBitmap);
            cachePainter.setCanvas(cacheCanvas, CGame.paint);
        }
    }

    /**
     * Renders an inclusive tile range into the cache after clamping it to the map, placing each
     * tile at its map pixel position modulo the cache size; for example, with cacheWidth 512,
     * column 20 lands at 640 % 512 = 128.
     */
    private void drawTiles(int startX, int startY, int endX, int endY) {
        int cell = 0;
        if (startX < 0) {
            startX = 0;
        }
        if (startY < 0) {
            startY = 0;
        }
        if (endX >= map.cols) {
            endX = map.cols - 1;
        }
        if (endY >= map.rows) {
            endY = map.rows - 1;
        }
        // the cache wraps around, so tile positions are taken modulo its size
        int drawY = startY * 32 % cacheHeight;
        for (; startY <= endY; startY++) {
            // Restarts at the first column's slot for every row, because the inner loop moves
            // drawX forward and wraps it.
            int drawX = startX * 32 % cacheWidth;
            for (int x = startX; x <= endX; x++) {
                // The slot may hold a tile that scrolled away; an empty or partly transparent cell
                // must not show it.
                cacheBitmap.setPixels(EMPTY_CELL, 0, 32, drawX, drawY, 32, 32);
                for (int layer = 0; layer < map.layer; layer++) {
                    // Map arrays are row-major, so row y and column x sit at y * cols + x.
                    int mapOffset = startY * map.cols + x;
                    if (layer == LAYER_TILE) {
                        cell = map.tileIds[mapOffset];
                        // -1 stays as the empty marker; any other negative value is read as
                        // unsigned, so -2 becomes 254.
                        if (cell < -1) {
                            cell &= 255;
                        }
                    } else if (layer == LAYER_OBJECT) {
                        cell = map.markerData[mapOffset];
                        if (cell < -1) {
                            cell &= 255;
                        }
                    } else if (layer == LAYER_ATTR) {
                        cell = map.getTerrain(x, startY);
                    }
                    // Only the tile layer is drawn into the cache.
                    if (cell >= 0 && layer == LAYER_TILE) {
                        try {
                            // tileTypes holds two entries per tile id (type, then flip) and
                            // typeModules two per type (sprite index, then module).
                            int type = map.tileTypes[cell << 1] & 255;
                            int flip = map.tileTypes[(cell << 1) + 1];
                            int sprite = map.typeModules[type << 1] & 255;
                            int module = map.typeModules[(type << 1) + 1] & 255;
                            MapData.cellSprites[sprite].draw(cachePainter, module, drawX, drawY, flip);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                drawX += 32;
                // Stepping one slot past the right edge wraps to slot 0, matching the modulo used
                // for the starting position.
                if (drawX >= cacheWidth) {
                    drawX -= cacheWidth;
                }
            }
            drawY += 32;
            if (drawY >= cacheHeight) {
                drawY -= cacheHeight;
            }
        }
    }

    /**
     * Draws colored debug cells for every tile from the pixel offset through one screen further,
     * inclusive, so partly visible edge tiles are covered; for example, offsetX 100 with a
     * 480-pixel width covers columns 3 to 18. Each tile's color change is wrapped in save and
     * restore.
     */
    private void drawTileMarkers(int offsetX, int offsetY, Canvas2D canvas) {
        int tileX1 = offsetX / 32;
        int tileX2 = (GameData.baseWidth + offsetX) / 32;
        int tileY1 = offsetY / 32;
        int tileY2 = (GameData.baseHeight + offsetY) / 32;
        for (; tileY1 <= tileY2; tileY1++) {
            for (int tileX = tileX1; tileX <= tileX2; tileX++) {
                int x = tileX * 32;
                int y = tileY1 * 32;
                canvas.save();
                switch (map.getTerrain(tileX, tileY1)) {
                    case 4:
                        canvas.setColor(16777184);
                        // A 31-pixel fill in a 32-pixel cell leaves a one-pixel gap, so the cells
                        // read as a grid.
                        canvas.fillRect(x - offsetX, y - offsetY, 31, 31);
                        canvas.setColor(0);
                        canvas.drawString(String.valueOf(4), x - offsetX, y - offsetY, 20);
                        break;
                    case 5:
                        canvas.setColor(16773120);
                        canvas.fillRect(x - offsetX, y - offsetY, 31, 31);
                        canvas.setColor(0);
                        canvas.drawString(String.valueOf(5), x - offsetX, y - offsetY, 20);
                        break;
                    case 6:
                        canvas.setColor(1044704);
                        canvas.fillRect(x - offsetX, y - offsetY, 31, 31);
                        canvas.setColor(0);
                        canvas.drawString(String.valueOf(6), x - offsetX, y - offsetY, 20);
                        break;
                    case 7:
                        canvas.setColor(61632);
                        canvas.fillRect(x - offsetX, y - offsetY, 31, 31);
                        canvas.setColor(0);
                        canvas.drawString(String.valueOf(7), x - offsetX, y - offsetY, 20);
                        break;
                    case 8:
                        canvas.setColor(65504);
                        canvas.fillRect(x - offsetX, y - offsetY, 31, 31);
                        canvas.setColor(0);
                        canvas.drawString(String.valueOf(8), x - offsetX, y - offsetY, 20);
                        break;
                    case 9:
                        canvas.setColor(65472);
                        canvas.fillRect(x - offsetX, y - offsetY, 31, 31);
                        canvas.setColor(0);
                        canvas.drawString(String.valueOf(9), x - offsetX, y - offsetY, 20);
                        break;
                    case 10:
                        // The fill color depends on bit 64 of the terrain that CGame.mapLayer's
                        // map reports for the same tile, and the label is the column number.
                        if ((CGame.mapLayer.map.getTerrain(tileX, tileY1) & 64) == 64) {
                            canvas.setColor(11141290);
                            canvas.fillRect(x - offsetX, y - offsetY, 31, 31);
                        } else {
                            canvas.setColor(11141120);
                            canvas.fillRect(x - offsetX, y - offsetY, 31, 31);
                        }
                        canvas.setColor(0);
                        canvas.drawString(String.valueOf(tileX), x - offsetX, y - offsetY, 20);
                        break;
                    case 12:
                        canvas.setColor(65472);
                        canvas.fillRect(x - offsetX, y - offsetY, 31, 31);
                        canvas.setColor(0);
                        canvas.drawString(String.valueOf(9), x - offsetX, y - offsetY, 20);
                        break;
                    case 13:
                    case 17:
                        canvas.setColor(65262);
                        canvas.fillRect(x - offsetX, y - offsetY, 31, 31);
                        break;
                    case 23:
                        canvas.setColor(1160837);
                        canvas.fillRect(x - offsetX, y - offsetY, 31, 31);
                        break;
                    case 24:
                        canvas.setColor(15769348);
                        canvas.fillRect(x - offsetX, y - offsetY, 31, 31);
                        break;
                    case 25:
                        canvas.setColor(11988996);
                        canvas.fillRect(x - offsetX, y - offsetY, 31, 31);
                        break;
                    case 26:
                        canvas.setColor(317424);
                        canvas.fillRect(x - offsetX, y - offsetY, 31, 31);
                        break;
                }
                canvas.restore();
            }
        }
    }

    /**
     * Draws tiles straight onto the canvas, from one row above startY through two rows past a
     * screen height and one column past a screen width, shifted left and up by the pixel offsets.
     * Rows before the map are skipped, except on level 30, and the first row past the map ends
     * drawing.
     */
    private void drawLayer(Canvas2D canvas, int startX, int startY, int offsetX, int offsetY) {
        int drawY = 0;
        int row = startY - 1;
        // The shifts divide by 32; with height 320 and startY 4, rows 3 to 16 are visited.
        int endRow = (GameData.baseHeight >> 5) + row + 2;
        int endCol = (GameData.baseWidth >> 5) + startX + 1;
        for (; row <= endRow; row++) {
            if (CGame.levelIndex == 30) {
                if (row >= map.rows) {
                    return;
                }
                // rows above the map wrap around to its bottom
                if (row < 0) {
                    // Example: row -1 reads the last map row, map.rows - 1, while still being
                    // placed above the screen.
                    drawY = map.rows + row;
                } else {
                    drawY = row;
                }
            } else if (row < 0) {
                continue;
            } else if (row >= map.rows) {
                return;
            }
            for (int drawX = startX; drawX <= endCol; drawX++) {
                int tileType;
                int flip;
                if (drawX < 0) {
                    // Columns left of the map are skipped and the first column past its right edge
                    // ends the row, since later columns are out too.
                    continue;
                }
                if (drawX >= map.cols) {
                    break;
                }
                int tileOffset;
                int tilePosX;
                int tilePosY;
                if (CGame.levelIndex == 30) {
                    // Screen position counts tiles from startX and subtracts the pixel remainder;
                    // with tileWidth 32, drawX = startX + 2 and offsetX 10 give x = 54.
                    tilePosX = (drawX - startX) * MapData.tileWidth - offsetX;
                    tilePosY = (row - startY) * MapData.tileHeight - offsetY;
                    tileType = map.tileIds[map.cols * drawY + drawX];
                } else {
                    tilePosX = (drawX - startX) * MapData.tileWidth - offsetX;
                    tilePosY = (row - startY) * MapData.tileHeight - offsetY;
                    tileType = map.tileIds[map.cols * row + drawX];
                }
                // -1 marks an empty cell; any other value is masked to 0..255 before the lookups.
                if (tileType != -1) {
                    tileType &= 255;
                }
                if (!scaled) {
                    if (tileType >= 0) {
                        // tileOffset first holds the type, then the module, and tileType is reused
                        // for the sprite index.
                        tileOffset = map.tileTypes[tileType << 1] & 255;
                        flip = map.tileTypes[(tileType << 1) + 1];
                        tileType = map.typeModules[tileOffset << 1] & 255;
                        tileOffset = map.typeModules[(tileOffset << 1) + 1] & 255;
                        MapData.cellSprites[tileType].draw(canvas, tileOffset, tilePosX, tilePosY, flip);
                    }
                }
            }
        }
    }

    /**
     * Copies a width x height rectangle from cache point (srcX, srcY) to screen point (destX,
     * destY) by drawing the whole bitmap shifted so that point lines up, clipped to the
     * destination; src (400, 0) to dest (0, 0) draws the bitmap at x = -400.
     */
    private static void drawCacheRegion(Canvas2D canvas, int srcX, int srcY, int width, int height, int destX, int destY) {
        canvas.save();
        canvas.clipRect(destX, destY, width, height);
        canvas.drawImage(cacheBitmap, destX - srcX, destY - srcY, 20);
        canvas.restore();
    }

    /**
     * Works out the camera's tile window and, with force, rebuilds the whole cache; otherwise it
     * redraws only the columns and then the rows that entered the window since the last call, so
     * the rest of the cache is reused.
     */
    public final void updateCache(int cameraX, int cameraY, boolean force) {
        if (GameFlags.showTerrainOnly) {
            // Terrain-only debug mode draws no tiles, so the cache is left as it is.
            return;
        }
        int startMapX;
        int startMapY;
        int endMapX;
        int endMapY;
        if (scaled) {
            cameraX = GameData.baseWidth * cameraX / map.pixelWidth / scaleX;
            cameraY = GameData.baseHeight * cameraY / map.pixelHeight / scaleY;
        }
        startMapX = cameraX / 32;
        startMapY = cameraY / 32;
        // Example: width 480 gives start + 15 (16 columns), height 320 gives start + 11 (12 rows),
        // matching the cache sizes from initCache.
        endMapX = startMapX + ((GameData.baseWidth + 32) - 1) / 32;
        endMapY = startMapY + (GameData.baseHeight / 32) + 1;
        if (force) {
            // Clears every pixel to transparent before the full redraw.
            cacheBitmap.eraseColor(0);
            drawTiles(startMapX, startMapY, endMapX, endMapY);
            // After a forced rebuild the stored range equals the new one, so the two strip checks
            // below draw nothing.
            cachedLeft = startMapX;
            cachedTop = startMapY;
            cachedRight = endMapX;
            cachedBottom = endMapY;
        }
        if (!(cachedLeft == startMapX && cachedRight == endMapX)) {
            int x = startMapX;
            int x2;
            // Moving right redraws from the old right edge + 1 to the new right edge; moving left
            // redraws from the new left edge to the old left edge - 1. With cachedLeft 3 and
            // cachedRight 18, a move to columns 4..19 redraws column 19 only.
            if (cachedLeft < x) {
                x = cachedRight + 1;
                x2 = endMapX;
            } else {
                x2 = cachedLeft - 1;
            }
            drawTiles(x, startMapY, x2, endMapY);
            cachedLeft = startMapX;
            cachedRight = endMapX;
        }
        // The row strip uses the updated column range, so any corner left by a diagonal move is
        // drawn here.
        if (!(cachedTop == startMapY && cachedBottom == endMapY)) {
            int y = startMapY;
            int y2;
            if (cachedTop < y) {
                y = cachedBottom + 1;
                y2 = endMapY;
            } else {
                y2 = cachedTop - 1;
            }
            drawTiles(startMapX, y, endMapX, y2);
            cachedTop = startMapY;
            cachedBottom = endMapY;
        }
    }

    public final void drawMap(Canvas2D canvas, int cameraX, int cameraY) {
        int mapOffX = 0;
        int mapOffY = 0;
        // Terrain-only debug mode fills the screen with a flat color, draws the terrain cells over
        // it and skips all tile drawing.
        if (GameFlags.showTerrainOnly) {
            canvas.save();
            canvas.clipRect(0, 0, GameData.baseWidth, GameData.baseHeight);
            canvas.setColor(10461087);
            canvas.fillRect(0, 0, GameData.baseWidth, GameData.baseHeight);
            drawTileMarkers(cameraX, cameraY, canvas);
            canvas.restore();
            return;
        }

        int cacheX1 = 0;
        int cacheY1 = 0;
        int cacheX2 = 0;
        int cacheY2 = 0;
        int mapX = cameraX;
        int mapY = cameraY;
        if (scaled) {
            mapX = (cameraX * (scaleX - GameData.baseWidth)) / (map.pixelWidth - GameData.baseWidth);
            mapY = (cameraY * (scaleY - GameData.baseHeight)) / (map.pixelHeight - GameData.baseHeight);
            // cacheX1 and cacheX2 are the cache positions of the screen's left and right edges.
            // With cacheWidth 512, width 480 and cameraX 100, they are 100 and 580 % 512 = 68, so
            // the view wraps: 412 pixels come from cache x 100 and 68 from cache x 0, drawn at
            // screen x 412.
            cacheX1 = mapX % cacheWidth;
            cacheX2 = (GameData.baseWidth + mapX) % cacheWidth;
        } else {
            cacheX1 = cameraX % cacheWidth;
            cacheX2 = (GameData.baseWidth + cameraX) % cacheWidth;
        }

        if (scaled) {
            if (mapY >= scaleY - GameData.baseHeight) {
                cacheY1 = (scaleY - GameData.baseHeight) % cacheHeight;
                mapY = (scaleY - GameData.baseHeight) % cacheHeight;
            } else {
                cacheY1 = mapY % cacheHeight;
                cacheY2 = (GameData.baseHeight + mapY) % cacheHeight;
            }
        } else {
            cacheY1 = mapY % cacheHeight;
            cacheY2 = (GameData.baseHeight + mapY) % cacheHeight;
        }

        if (!useCache) {
            // Without a cache, the camera splits into a start tile and a 0..31 pixel remainder,
            // which fits the byte casts.
            short startTileX = (short) (cameraX / 32);
            short startTileY = (short) (cameraY / 32);
            byte offsetX = (byte) (cameraX % 32);
            byte offsetY = (byte) (cameraY % 32);
            drawLayer(canvas, startTileX, startTileY, offsetX, offsetY);
        } else {
            // cacheX2 > cacheX1 means the view does not cross the cache's right edge; cacheY2 >
            // cacheY1 plays the same part vertically.
            if (cacheX2 > cacheX1) {
                if (cacheY2 > cacheY1) {
                    drawCacheRegion(canvas, cacheX1, cacheY1, GameData.baseWidth, GameData.baseHeight, 0, 0);
                } else {
                    // Vertical wrap: the top piece runs from cacheY1 to the cache bottom, and the
                    // rest comes from cache row 0, drawn at screen y baseHeight - cacheY2.
                    drawCacheRegion(canvas, cacheX1, cacheY1, GameData.baseWidth, GameData.baseHeight - cacheY2, 0, 0);
                    drawCacheRegion(canvas, cacheX1, 0, GameData.baseWidth, cacheY2, 0, GameData.baseHeight - cacheY2);
                }
            } else if (cacheY2 > cacheY1) {
                // the cached area wraps horizontally
                drawCacheRegion(canvas, cacheX1, cacheY1, GameData.baseWidth - cacheX2, GameData.baseHeight, 0, 0);
                // mapOffX and mapOffY are zero here, so the second piece starts at the cache's
                // left edge and lands at screen y 0.
                drawCacheRegion(canvas, mapOffX, cacheY1, cacheX2, GameData.baseHeight, GameData.baseWidth - cacheX2, mapOffY);
            } else {
                // the cached area wraps both horizontally and vertically
                drawCacheRegion(canvas, cacheX1, cacheY1, GameData.baseWidth - cacheX2, GameData.baseHeight - cacheY2, 0, 0);
                drawCacheRegion(canvas, cacheX1, 0, GameData.baseWidth - cacheX2, cacheY2, 0, GameData.baseHeight - cacheY2);
                drawCacheRegion(canvas, mapOffX, cacheY1, cacheX2, GameData.baseHeight - cacheY2, GameData.baseWidth - cacheX2, mapOffY);
                drawCacheRegion(canvas, mapOffX, mapOffY, cacheX2, cacheY2, GameData.baseWidth - cacheX2, GameData.baseHeight - cacheY2);
            }
        }
        if (scaled) {
            short startTileX = (short) (cameraX / 32);
            short startTileY = (short) (cameraY / 32);
            byte offsetX = (byte) (cameraX % 32);
            byte offsetY = (byte) (cameraY % 32);
            drawLayer(canvas, startTileX, startTileY, offsetX, offsetY);
        }
        // The overlay first fills the whole screen with the debug color and then draws the terrain
        // cells over it.
        if (GameFlags.showTerrainOverlay) {
            canvas.save();
            canvas.clipRect(0, 0, GameData.baseWidth, GameData.baseHeight);
            canvas.setColor(10461087);
            canvas.fillRect(0, 0, GameData.baseWidth, GameData.baseHeight);
            drawTileMarkers(cameraX, mapY, canvas);
            canvas.restore();
        }
    }

    /**
     * Each entry in buildLayers takes 4 shorts: a reference into buildModules, the transform passed
     * to draw, then x and y. Any trailing shorts short of a full entry are ignored.
     */
    public final void drawSprites(Canvas2D canvas, int cameraX, int cameraY, int layerIndex) {
        // Shifting right by two gives the number of whole 4-short entries.
        int spriteCount = map.buildLayers[layerIndex].length >> 2;
        for (int i = 0; i < spriteCount; i++) {
            int idx = i << 2;
            // The reference is masked to 0..255; the positions are added to the camera arguments
            // to get draw coordinates.
            int spriteRef = map.buildLayers[layerIndex][idx++] & 255;
            int transform = map.buildLayers[layerIndex][idx++];
            int posX = map.buildLayers[layerIndex][idx++];
            int posY = map.buildLayers[layerIndex][idx];
            // buildModules holds two entries per reference: sprite index, then module number.
            idx = spriteRef << 1;
            int sprite = map.buildModules[idx] & 255;
            int module = map.buildModules[idx + 1];
            MapData.cellSprites[sprite].draw(canvas, module, cameraX + posX, cameraY + posY, transform);
        }
    }

    /**
     * Converts a pixel point to a row-major tile index and counts it as blocked when the index
     * falls outside the map arrays or the terrain's low five bits equal 10. Example: with 32-pixel
     * tiles and 40 columns, (70, 100) gives tile (2, 3) and index 122.
     */
    public final boolean isBlocked(int x, int y) {
        y /= MapData.tileHeight;
        x /= MapData.tileWidth;
        y *= map.cols;
        y += x;
        return y < 0 || y >= map.tileIds.length || (map.terrain[y] & 31) == 10;
    }
}
