/*
 * Cuts a bitmap into a grid of square tiles of at most defaultGridSize pixels and uploads each
 * tile as its own texture, storing the ids in textureIds. The constructor does all the work; the
 * static fields are shared by every instance, and the rest describe one image.
 */
package com.taldatec.wallpaper.texture3d;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class BitmapTiles {
    /**
     * Two triangles, six vertices of two coordinates each, covering the unit square; each instance
     * copies them once into texCoordBuffer.
     */
    public static final float[] textureCoords = new float[]{0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f};
    /** Shader handles, set by ParallaxRenderer.onSurfaceCreated and shared by all layers. */
    public static int programHandle;
    public static int positionHandle;
    public static int texCoordHandle;
    public static int mvpMatrixHandle;
    public static int textureHandle;
    public static int maxTextures;
    public static int lastTileIndex;
    public static int frameCount;
    /**
     * The tile size: GL's maximum texture size once a surface exists, 4096 until then.
     */
    public static int defaultGridSize = 4096;
    public static int cachedWidth;
    public static int cachedHeight;
    /**
     * Six vertices of x, y, z; vertexBuffer is sized for this array, but the constructor leaves it
     * unfilled.
     */
    public final float[] vertices = new float[18];
    public boolean textureLoaded = false;
    public int tilesX = 1;
    public int tilesY = 1;
    public int imageWidth = 0;
    public int imageHeight = 0;
    public int tileSize = defaultGridSize;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public int[] textureIds;
    public float aspectRatio;

    public BitmapTiles(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int gridSize = defaultGridSize;
        this.tileSize = gridSize;
        this.textureLoaded = true;
        ByteBuffer vertexBytes = ByteBuffer.allocateDirect(this.vertices.length * 4);
        vertexBytes.order(ByteOrder.nativeOrder());
        FloatBuffer vertexFloats = vertexBytes.asFloatBuffer();
        vertexFloats.position(0);
        this.vertexBuffer = vertexFloats;
        float[] coords = textureCoords;
        ByteBuffer coordBytes = ByteBuffer.allocateDirect(coords.length * 4);
        coordBytes.order(ByteOrder.nativeOrder());
        FloatBuffer coordFloats = coordBytes.asFloatBuffer();
        coordFloats.position(0);
        coordFloats.put(coords);
        coordFloats.position(0);
        this.texCoordBuffer = coordFloats;
        this.imageWidth = width;
        this.imageHeight = height;
        this.aspectRatio = (float) width / height;
        // Rounds the tile count up: a width of 5000 with size 4096 gives 5000 / 4097 + 1 = 2
        // columns, and a width of 4096 gives 1.
        int columns = (width / (gridSize + 1)) + 1;
        this.tilesX = columns;
        int rows = (height / (gridSize + 1)) + 1;
        this.tilesY = rows;
        // Row 0 is the bottom strip of the bitmap, so the index tilesX * row + column counts from
        // the bottom-left tile.
        this.textureIds = new int[columns * rows];
        int leftoverRows = height % gridSize;
        // A single tile needs no cropping, so the source bitmap is uploaded as it is.
        if (this.tilesX == 1 && this.tilesY == 1) {
            this.textureIds[0] = ad.mobo.base.AdUtils.loadTexture(bitmap);
            return;
        }
        Rect rect = new Rect();
        for (int row = 0; row < this.tilesY; row++) {
            for (int column = 0; column < this.tilesX; column++) {
                int size = this.tileSize;
                // Tile rows are read from the bottom of the bitmap upwards.
                int flippedRow = this.tilesY - row;
                rect.set(column * size, (flippedRow - 1) * size, (column + 1) * size, flippedRow * size);
                // Moves the rectangle up by tileSize - leftoverRows.
                if (leftoverRows > 0) {
                    rect.offset(0, -this.tileSize);
                    rect.offset(0, leftoverRows);
                }
                // Clips partial tiles to the bitmap. With height 5000 and size 4096, leftoverRows
                // is 904, so row 0 becomes y 904..5000 and row 1 becomes y -3192..904, clipped to
                // 0..904; with width 5000 the last column becomes x 4096..5000.
                rect.intersect(0, 0, width, height);
                Bitmap tileBitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
                this.textureIds[(this.tilesX * row) + column] = ad.mobo.base.AdUtils.loadTexture(tileBitmap);
                // Frees the cropped copy right after upload; the caller's bitmap is not recycled
                // here.
                tileBitmap.recycle();
            }
        }
    }
}
