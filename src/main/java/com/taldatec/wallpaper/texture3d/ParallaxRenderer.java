/*
 * Renders a stack of wallpaper images as textured quads and shifts a camera over them so that the
 * layers slide against each other. onSurfaceCreated builds the shader program and stores its
 * handles in BitmapTiles statics. onSurfaceChanged sizes the viewport and projection and sets
 * pathsPending, so the next onDrawFrame reads the saved image paths, loads each one through
 * loadBitmap, and turns it into BitmapTiles layers. frameTask runs the zoom and circle animations
 * and eases accumX/accumY toward the offsetX/offsetY targets that updateOffsets sets from roll and
 * pitch. onDrawFrame then adds those deltas and draws each layer through drawLayer; the volatile
 * fields carry this state between frameTask and the GL thread.
 */
package com.taldatec.wallpaper.texture3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.PreviewReadyTask;
import com.google.gson.Gson;
import com.taldatec.wallpaper.bitmap.BitmapCache;
import com.taldatec.wallpaper.bitmap.BitmapSizeInfo;
import com.taldatec.wallpaper.bitmap.CacheConfig;
import com.taldatec.wallpaper.bitmap.DiskCache;
import com.taldatec.wallpaper.common.AppPreferences;
import com.taldatec.wallpaper.common.PathListTypeToken;
import com.taldatec.wallpaper.move.MoveAnimation;
import com.norvenor.live.wallpapers.fourdwallpaper.ThreeDPreViewActivity;
import ad.mobo.base.AdUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class ParallaxRenderer
        implements GLSurfaceView.Renderer
{

    public static final String TAG = ParallaxRenderer.class.getSimpleName();
    /**
     * Scratch matrices reused on every drawLayer call: mvpMatrix = projectionMatrix × viewMatrix,
     * with the projection set by onSurfaceChanged or by the zoom modes of frameTask.
     */
    public final float[] mvpMatrix = new float[16];
    public final float[] projectionMatrix = new float[16];
    public final float[] viewMatrix = new float[16];
    public Context context;
    public List<String> imagePaths;
    public BitmapTiles layers[];
    public float aspect;
    /**
     * Largest camera shift allowed in each axis; drawLayer clamps its x and y to ±rangeX and
     * ±rangeY.
     */
    public float rangeX;
    public float rangeY;
    /**
     * Peak target offset that updateOffsets can produce; setMovingRange sets it to 98% of rangeY.
     */
    public float maxOffset;
    /**
     * Target camera offset written by updateOffsets; frameTask eases accumX/accumY toward it.
     */
    public volatile float offsetX;
    public volatile float offsetY;
    public float depthFactor;
    public float tiltScale;
    /**
     * Camera z used by drawLayer's look-at; clampEyeZ keeps it strictly between the ortho near and
     * far planes of -1 and 1.
     */
    public float eyeZ;
    /**
     * Set while onDrawFrame rebuilds the layers; frameTask and onDrawFrame return at once while it
     * is true.
     */
    public volatile boolean loading;

    public float speed;
    public MoveAnimation motion;
    /**
     * Eased camera offset that is actually drawn; onDrawFrame adds motion.deltaX/deltaY to it each
     * frame.
     */
    public volatile float accumX;
    public volatile float accumY;

    /**
     * Set by onSurfaceChanged so that the next onDrawFrame reloads the images on the GL thread.
     */
    public volatile boolean pathsPending;
    public boolean surfaceReady;
    public final ScheduledThreadPoolExecutor executor;
    public ScheduledFuture<?> scheduledTask;

    public ViewHost view;

    /**
     * Sets the defaults and builds frameTask, which works on the fields that onDrawFrame reads.
     * With speed 6 the MoveAnimation starts with the same value that a moving_speed of 10 gives
     * later (16 - 10).
     */
    public ParallaxRenderer(Context context, Texture3DBinding binding)
    {
        speed = 6F;
        executor = new ScheduledThreadPoolExecutor(1);
        movementMode = 1;
        surfaceReady = false;
        depthFactor = 1.0F;
        tiltScale = 1.0F;
        frameTask = new Runnable() {
            @Override
            public final void run()
            {
                if(loading)
                    return;

                // frameIndex is the counter the animation modes need at 0; the modes only step
                // while the surface exists.
                int frame = frameIndex = (frameIndex + 1) % 1;
                boolean animating;
                if(surfaceReady && frame == 0)
                {
                    int mode = movementMode;
                    if(mode == 1)
                    {
                        // Mode 1 zooms once: the frame counter climbs from 0 to 150 and the zoom
                        // stops when it reaches 151.
                        if(angle > 150)
                        {
                            animating = false;
                        } else
                        {
                            // Zoom from the enlarged view back to the normal scale over 150 frames
                            float scale = (baseScale * (150 - angle) / 150.0F + 1.0F) / 1.2F;
                            // Worked values: at angle 0, scale = (0.15 + 1) / 1.2 ≈ 0.958, so
                            // rangeY ≈ 0.042. At angle 150, scale = 1 / 1.2 ≈ 0.833 and rangeY ≈
                            // 0.167, the same values onSurfaceChanged sets, so the zoom ends in
                            // the normal view.
                            rangeY = 1.0F - scale;
                            rangeX = rangeY * aspect;
                            Matrix.orthoM(projectionMatrix, 0, -aspect * scale, aspect * scale, -scale, scale, -1F, 1.0F);
                            angle++;
                            animating = true;
                        }
                    } else
                    if(mode == 2)
                    {
                        // Move the camera along a circle
                        double radians = Math.toRadians(angle * 1);
                        shiftX = (float)Math.sin(radians) * 0.016666666F;
                        shiftY = (float)Math.cos(radians) * 0.016666666F;
                        // 0.16666669 is 1 - 0.8333333, the gap between the quad's half-height of 1
                        // and the visible half-height. The ranges shrink by the current shift so
                        // the circle has room inside the clamp.
                        rangeY = 0.16666669F;
                        rangeX = aspect * rangeY;
                        rangeY -= Math.abs(shiftY);
                        rangeX -= Math.abs(shiftX);
                        angle = (angle + 1) % 360;
                        animating = true;
                    } else
                    if(mode == 3)
                    {
                        // Circle movement combined with a zoom that shrinks towards the half turn
                        float scale = ((baseScale - 0.05F) * Math.abs(360 - angle) / 360.0F + 1.0F) / 1.2F;
                        double radians = Math.toRadians(angle * 1);
                        // The circle radius is 0.02 × scale, so it is largest when the view is
                        // most zoomed out.
                        float radius = 0.04F * scale / 2.0F;
                        shiftX = (float)Math.sin(radians) * radius;
                        shiftY = radius * (float)Math.cos(radians);
                        rangeY = 1.0F - scale;
                        rangeX = aspect * rangeY;
                        rangeY -= Math.abs(shiftY);
                        rangeX -= Math.abs(shiftX);
                        Matrix.orthoM(projectionMatrix, 0, -aspect * scale, aspect * scale, -scale, scale, -1F, 1.0F);
                        angle = (angle + 1) % 720;
                        animating = true;
                    } else
                    {
                        // Any other mode value stops the animation and resets its counters, so a
                        // later switch to a mode starts from the beginning.
                        shiftX = 0.0F;
                        shiftY = 0.0F;
                        angle = 0;
                        frameIndex = 0;
                        animating = false;
                    }
                } else
                {
                    animating = false;
                }

                // Reads the volatile fields once so the differences below use one consistent
                // snapshot of the current and target offsets.
                float currentX = accumX;
                float targetX = offsetX;
                float currentY = accumY;
                float targetY = offsetY;
                // Restart the easing whenever the target moved noticeably
                if(Math.abs(motion.lastX - targetX) < motion.threshold)
                    motion.frameCount = (motion.frameCount + 1) % motion.intRange + 1;
                else
                    motion.frameCount = 1;
                if(Math.abs(motion.lastY - targetY) < motion.threshold)
                    motion.stepIndex = (motion.stepIndex + 1) % motion.intRange + 1;
                else
                    motion.stepIndex = 1;
                // Remembers this target so the next tick can tell whether it moved.
                motion.lastX = targetX;
                motion.lastY = targetY;
                float dx = targetX - currentX;
                float dy = targetY - currentY;
                boolean moving = false;
                // A move starts only when the eased offset is more than threshold (0.0001) away
                // from the target. The interpolator value scales the remaining gap, which
                // onDrawFrame then adds to accumX/accumY.
                if(Math.abs(dx) > motion.threshold || Math.abs(dy) > motion.threshold)
                {
                    motion.deltaX = motion.interpolator.getInterpolation(motion.frameCount / motion.movingRange) * dx;
                    motion.deltaY = motion.interpolator.getInterpolation(motion.stepIndex / motion.movingRange) * dy;
                    moving = true;
                }
                // Asks for a frame only while something changes, so a still wallpaper does not
                // redraw.
                if(moving || animating)
                {
                    ((Texture3DBinding) view).view.requestRender();
                }
            }

        }
        ;
        baseScale = 0.1500001F;
        angle = 0;
        frameIndex = -1;
        shiftX = 0.0F;
        shiftY = 0.0F;
        bitmapScaler = new BitmapSizeInfo();
        bitmapCache = new BitmapCache();
        fileStore = new CacheConfig();
        this.context = context;
        view = binding;
        // Tasks the executor refuses are dropped without an exception.
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
        motion = new MoveAnimation(speed);
        motion.threshold = 0.0001F;
    }

    /**
     * Returns the image at path s sized to the surface. It tries the in-memory cache first, then
     * the disk cache file, and last decodes, crops and scales the source, writing the result to
     * the disk cache. It returns null for images smaller than 65 px in either side, for fully
     * transparent images, and for files that cannot be decoded.
     */
    public final Bitmap loadBitmap(String s)
    {
        BitmapCache cache = bitmapCache;
        Bitmap bitmap = cache.memoryCache.get(s);
        // A copy made for another surface width is made again from the source.
        if(bitmap != null && bitmap.getWidth() != bitmapScaler.viewWidth)
            bitmap = null;
        if(bitmap != null)
        {
            // diskCache.storage is the recency list for the memory cache. A hit moves the key to
            // the front, and eviction below removes from the back.
            DiskCache diskcache = cache.diskCache;
            ((LinkedList) diskcache.storage).remove(s);
            ((LinkedList) diskcache.storage).addFirst(s);
        }

        if(bitmap == null)
        {
            CacheConfig cacheconfig = fileStore;
            // An empty or unreadable cache file, or one made for another surface width, falls
            // through to the source file.
            File file = new File(cacheconfig.diskCache.getCachePath(s));
            if(file.exists())
            {
                String absolutePath = file.getAbsolutePath();
                s.endsWith(".png");
                bitmap = BitmapFactory.decodeFile(absolutePath, new BitmapFactory.Options());
                if(bitmap != null && bitmap.getWidth() != bitmapScaler.viewWidth)
                    bitmap = null;
            } else
            {
                bitmap = null;
            }

            if(bitmap == null)
            {
                BitmapSizeInfo scaler = bitmapScaler;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // First pass reads only the image size, so no pixels are decoded yet.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(s, options);
                int outHeight = options.outHeight;
                int outWidth = options.outWidth;
                if(outHeight < 65 || outWidth < 65)
                {
                    Log.w("wallpaper-live", "not valid height!!");
                    bitmap = null;
                } else
                {
                    int targetHeight = scaler.targetHeight = (int)(scaler.viewHeight * 1.0F);
                    // The ratios divide two ints before the result is stored as a float. Example:
                    // a 2160×3840 source on a 1080×1920 surface gives 2 and 2, so inSampleSize = 2
                    // and the decode is 1080×1920.
                    float widthRatio = outWidth / (scaler.targetWidth = (int)(scaler.viewWidth * 1.0F));
                    float heightRatio = outHeight / targetHeight;
                    if(heightRatio > 1.0F && widthRatio > 1.0F)
                        options.inSampleSize = (int)Math.min(widthRatio, heightRatio);
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(s, options);
                    if(bitmap != null)
                    {
                        int height = bitmap.getHeight();
                        int width = bitmap.getWidth();
                        // Downscale a copy to check cheaply whether the image has any visible pixel
                        int probeHeight;
                        // Probe height depends on image height. For example, a 1080×1920 bitmap
                        // gives a 64-px-high probe that is 1080 × 64 / 1920 = 36 px wide.
                        if(height > 1023)
                            probeHeight = 64;
                        else
                        if(height > 255)
                            probeHeight = 32;
                        else
                            probeHeight = 16;
                        int probeWidth = width * probeHeight / height;
                        Bitmap probe = Bitmap.createScaledBitmap(bitmap, probeWidth <= 0 ? 1 : probeWidth, probeHeight, false);
                        int pixelCount = probe.getHeight() * probe.getWidth();
                        IntBuffer intbuffer = IntBuffer.allocate(pixelCount);
                        probe.copyPixelsToBuffer(intbuffer);
                        boolean visible = false;
                        for(int i = 0; i < pixelCount; i++)
                        {
                            // Alpha above 1 on any probe pixel counts as visible; an image with no
                            // such pixel is dropped as null.
                            if(Color.alpha(intbuffer.get(i)) > 1)
                            {
                                visible = true;
                                break;
                            }
                        }
                        probe.recycle();
                        if(!visible)
                        {
                            bitmap = null;
                        } else
                        {
                            // Crop to the surface aspect ratio, then scale to the surface size
                            float w = width;
                            float h = height;
                            float ratio = w / h;
                            float targetAspect = scaler.aspectRatio;
                            Bitmap cropped;
                            if(ratio != targetAspect)
                            {
                                // A narrower image keeps its width and loses rows top and bottom.
                                // Example: 1000×2000 (0.5) against a target of 0.5625 keeps 1000 /
                                // 0.5625 ≈ 1777 rows, starting at row 111. A wider image keeps its
                                // height and loses columns on both sides.
                                if(ratio < targetAspect)
                                {
                                    float croppedHeight = w / targetAspect;
                                    cropped = Bitmap.createBitmap(bitmap, 0, (int)((h - croppedHeight) / 2.0F), width, (int)croppedHeight);
                                    // The uncropped source is recycled once the crop exists, so
                                    // only one full-size bitmap stays alive.
                                    bitmap.recycle();
                                } else
                                {
                                    float croppedWidth = h * targetAspect;
                                    width = (int)croppedWidth;
                                    cropped = Bitmap.createBitmap(bitmap, (int)((w - croppedWidth) / 2.0F), 0, width, height);
                                    bitmap.recycle();
                                }
                            } else
                            {
                                cropped = null;
                            }
                            if(cropped != null)
                                bitmap = cropped;
                            int targetWidth = scaler.targetWidth;
                            // Only width is compared because the crop has already matched the
                            // aspect ratio, so a matching width implies a matching height.
                            if(width != targetWidth)
                            {
                                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, scaler.targetHeight, false);
                                bitmap.recycle();
                                bitmap = scaled;
                            }
                        }
                    }
                }

                if(bitmap != null)
                {
                    File cacheFile = new File(fileStore.diskCache.getCachePath(s));
                    // An existing cache file is never rewritten. The format follows the cache
                    // file's extension, PNG or otherwise JPEG, at quality 100.
                    if(!cacheFile.exists())
                    {
                        try
                        {
                            cacheFile.createNewFile();
                        } catch(IOException e)
                        {
                        }
                        FileOutputStream stream = null;
                        try
                        {
                            stream = new FileOutputStream(cacheFile);
                            bitmap.compress(cacheFile.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, stream);
                        } catch(FileNotFoundException e)
                        {
                        } finally
                        {
                            if(stream != null)
                            {
                                try
                                {
                                    stream.flush();
                                    stream.close();
                                } catch(IOException e)
                                {
                                }
                            }
                        }
                    }
                }
            }

            if(bitmap != null)
            {
                // At capacity, the key at the back of the recency list is evicted before the new
                // bitmap goes in.
                if(cache.memoryCache.size() >= cache.capacity)
                    cache.memoryCache.remove((String) ((LinkedList) cache.diskCache.storage).removeLast());
                cache.memoryCache.put(s, bitmap);
                DiskCache diskcache = cache.diskCache;
                ((LinkedList) diskcache.storage).remove(s);
                ((LinkedList) diskcache.storage).addFirst(s);
            }
        }
        return bitmap;
    }

    public final void setMovingRange(int range) {
        // range / 20 is integer division. With the default range of 20 (moving_range 10 + 10),
        // tiltScale = 1 and depthFactor = 0 × aspect / 20 + 1 = 1, so updateOffsets passes the
        // angles through unscaled.
        this.tiltScale = 2.0F - range / 20;
        this.depthFactor = (20 - range) * this.aspect / 20.0F + 1.0F;
        this.maxOffset = this.rangeY * 0.98F;
        // clampEyeZ depends on maxOffset, so it has to run after maxOffset is updated.
        this.clampEyeZ();
        ((Texture3DBinding) this.view).view.requestRender();
    }

    public final void clampEyeZ() {
        if (this.aspect < 1.0F) {
            // Worked example: portrait aspect 0.5625 with maxOffset ≈ 0.1633 gives eyeZ ≈ -1 +
            // 0.290 = -0.710.
            this.eyeZ = -1.0F + (this.maxOffset / this.aspect);
        } else {
            this.eyeZ = -1.0F + (this.maxOffset * this.aspect);
        }

        if (this.eyeZ <= -1.0F) {
            this.eyeZ = -0.999F;
        } else if (this.eyeZ >= 1.0F) {
            this.eyeZ = 0.999F;
        }

    }

    /**
     * Maps the two angles through sin, so each target offset is bounded whatever the input.
     * |offsetX| ≤ maxOffset × aspect and |offsetY| ≤ maxOffset, both just inside rangeX and
     * rangeY. Example: roll = π/2 with depthFactor 1 gives offsetX = maxOffset × aspect.
     */
    public final void updateOffsets(float roll, float pitch)
    {
        offsetX = (float)(Math.sin(roll / depthFactor) * maxOffset * aspect);
        offsetY = (float)(Math.sin(pitch / tiltScale) * maxOffset);
    }


    /**
     * Draws one layer with the camera moved to (x, y), clamped to the allowed ranges. Eye and
     * target share x and y, so the look-at only translates the scene and does not tilt it.
     */
    public final void drawLayer(BitmapTiles tiles, float x, float y) {
        if (tiles == null) {
            return;
        }

        float xx = x;
        float yy = y;
        // The clamp keeps the visible window inside the quad, so the image edge never comes into
        // view even when the camera offset and the animation shift add up.
        if (xx > rangeX) {
            xx = rangeX;
        } else if (xx < -rangeX) {
            xx = -rangeX;
        }

        if (yy > rangeY) {
            yy = rangeY;
        } else if (yy < -rangeY) {
            yy = -rangeY;
        }

        Matrix.setLookAtM(viewMatrix,
                0,
                xx,
                yy,
                eyeZ ,
                xx,
                yy,
                0.0f,
                0.0f,
                1.0f,
                0.0f);

        Matrix.multiplyMM(mvpMatrix,
                0,
                projectionMatrix,
                0,
                viewMatrix,
                0);

        float[] matrix = mvpMatrix;

        // Nothing to draw until the textures are loaded
        if (!tiles.textureLoaded) {
            return;
        }

        // Use the shader program
        GLES20.glUseProgram(BitmapTiles.programHandle);

        // Pass in the MVP matrix
        GLES20.glUniformMatrix4fv(BitmapTiles.mvpMatrixHandle, 1, false, matrix, 0);

        // A GL error after the uniform upload skips the draw for this layer.
        try {
            AdUtils.checkGlError("glUniformMatrix4fv");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Enable vertex position and texture coordinate arrays
        GLES20.glEnableVertexAttribArray(BitmapTiles.positionHandle);
        GLES20.glVertexAttribPointer(BitmapTiles.positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, tiles.vertexBuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(BitmapTiles.textureHandle, 0);
        GLES20.glVertexAttribPointer(BitmapTiles.texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, tiles.texCoordBuffer);
        GLES20.glEnableVertexAttribArray(BitmapTiles.texCoordHandle);

        // Loop over all tiles and draw them using their respective textures
        for (int ty = 0; ty < tiles.tilesY; ty++) {
            for (int tx = 0; tx < tiles.tilesX; tx++) {
                // Tile edges are mapped from pixels to the range -1..1 and capped at 1, so the
                // last, partial tile ends at the image edge. x is scaled by -aspectRatio. Example:
                // imageWidth 1080 and tileSize 1024 put the first tile at -1..0.896 before
                // scaling.
                float x0 = Math.min(tx * 2.0F * tiles.tileSize / tiles.imageWidth + -1.0F, 1.0F) * -tiles.aspectRatio;
                float y1 = Math.min((ty + 1) * 2.0F * tiles.tileSize / tiles.imageHeight + -1.0F, 1.0F);
                float x1 = Math.min((tx + 1) * 2.0F * tiles.tileSize / tiles.imageWidth + -1.0F, 1.0F) * -tiles.aspectRatio;
                float y0 = Math.min(ty * 2.0F * tiles.tileSize / tiles.imageHeight + -1.0F, 1.0F);

                // Only x and y are written, at a stride of 3 floats, as two triangles
                // (x0,y1)(x0,y0)(x1,y0) and (x0,y1)(x1,y0)(x1,y1). The z slots keep their values.
                tiles.vertices[0] = x0;
                tiles.vertices[1] = y1;
                tiles.vertices[3] = x0;
                tiles.vertices[4] = y0;
                tiles.vertices[6] = x1;
                tiles.vertices[7] = y0;
                tiles.vertices[9] = x0;
                tiles.vertices[10] = y1;
                tiles.vertices[12] = x1;
                tiles.vertices[13] = y0;
                tiles.vertices[15] = x1;
                tiles.vertices[16] = y1;

                tiles.vertexBuffer.put(tiles.vertices);
                ((Buffer) tiles.vertexBuffer).position(0);

                // Textures are indexed row by row: tile (tx, ty) uses textureIds[tilesX × ty +
                // tx].
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tiles.textureIds[tiles.tilesX * ty + tx]);
                AdUtils.checkGlError("glBindTexture");

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, tiles.vertices.length / 3);
            }
        }

        // Disable the vertex position and texture coordinate arrays
        GLES20.glDisableVertexAttribArray(BitmapTiles.positionHandle);
        GLES20.glDisableVertexAttribArray(BitmapTiles.texCoordHandle);
    }

    /**
     * Deletes each layer's GL textures. As GLES calls, this must run on the thread that holds the
     * GL context, which is why onDrawFrame calls it.
     */
    public final void releaseTextures() {
        if (layers == null) {
            return;
        }
        for (BitmapTiles tiles : layers) {
            if (tiles != null && tiles.textureIds != null) {
                GLES20.glDeleteTextures(tiles.textureIds.length, tiles.textureIds, 0);
                AdUtils.checkGlError("Destroy picture");
            }
        }
    }

    @Override
    public final void onDrawFrame(GL10 gl10) {
        if (loading) {
            return;
        }
        // Reload happens here on the GL thread because creating textures needs the current
        // context. The flag is cleared first so a single surface change triggers a single reload.
        if (pathsPending) {
            pathsPending = false;
            // The paths are read from preferences only when none are set; the value is a JSON
            // list, and an empty string gives an empty list.
            if (imagePaths == null) {
                AppPreferences appPreferences = AppPreferences.getInstance(context);
                String s = appPreferences.prefs.getString("wallpaper_image_path_applied", "");
                imagePaths = TextUtils.isEmpty(s) ? Collections.emptyList() : (new Gson().fromJson(s, (new PathListTypeToken()).getType()));
            }
            if (imagePaths != null && imagePaths.size() != 0) {
                int validNum = 0;
                // Old textures are freed before the new layers are built. Layers that fail to load
                // leave no gaps because valid ones are packed to the front of loadLayer.
                loading = true;
                releaseTextures();
                BitmapTiles[] loadLayer = new BitmapTiles[imagePaths.size()];
                int i = 0;
                while (i < imagePaths.size()) {
                    String path = imagePaths.get(i);
                    BitmapTiles layer = null;
                    try{
                        Bitmap bitmap = loadBitmap(path);
                        if(bitmap != null){
                            layer = new BitmapTiles(bitmap);
                        }
                    } catch (OutOfMemoryError error) {
                        // Skip images that do not fit into memory
                        layer = null;
                    }
                    if (layer != null) {
                        loadLayer[validNum] = layer;
                        validNum = 1 + validNum;
                    }
                    i++;

                }
                if (validNum > 0) {
                    layers = new BitmapTiles[validNum];
                    // A single layer is drawn opaque; with more than one, blending lets later
                    // layers show over earlier ones.
                    if (validNum == 1) {
                        GLES20.glDisable(GLES20.GL_BLEND);
                    } else {
                        GLES20.glEnable(GLES20.GL_BLEND);
                        GLES20.glBlendFuncSeparate(GLES20.GL_ONE_MINUS_CONSTANT_COLOR, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);
                    }
                    System.arraycopy(loadLayer, 0, layers, 0, validNum);
                } else {
                    // The old layers' textures are gone, so nothing is drawn.
                    layers = null;
                }
                Log.w("wallpaper-live", (new StringBuilder()).append("valid num =").append(validNum).toString());
                // clampEyeZ runs again with the current maxOffset before loading is cleared and
                // frames resume.
                clampEyeZ();
                System.gc();
                Log.d(TAG, "loadTexture");
                loading = false;
                Texture3DBinding binding = (Texture3DBinding) view;
                if (binding.callback != null) {
                    ThreeDPreViewActivity activity = (ThreeDPreViewActivity) ((com.google.android.datatransport.runtime.scheduling.jobscheduling.OwnerCallback) (binding.callback)).owner;
                    activity.runOnUiThread(new PreviewReadyTask(activity, 6));
                }
                if (binding.manager.renderer != null) {
                    // Applies the saved settings: the default moving_range of 10 becomes
                    // setMovingRange(20). A moving_speed of 10 gives speed = max(1, 16 - 10) = 6,
                    // which sets the easing span in motion. Speeds of 15 or more all give 1.
                    binding.manager.renderer.setMovingRange(AppPreferences.getInstance(binding.manager.context).getInt("moving_range", 10) + 10);
                    ParallaxRenderer renderer = binding.manager.renderer;
                    int movingSpeed = AppPreferences.getInstance(binding.manager.context).getInt("moving_speed", 10);
                    renderer.speed = Math.max(1, 16 - movingSpeed);
                    renderer.motion.movingRange = renderer.speed;
                    renderer.motion.intRange = (int) renderer.speed;
                }
            }
        }

        // The deltas from the last frameTask tick are added every frame, before the null check, so
        // the offset keeps following the target even when there is nothing to draw.
        accumX += motion.deltaX;
        accumY += motion.deltaY;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        if (layers == null) {
            return;
        }

        // The animation shift from the circle modes is added on top of the tilt offset.
        float moveX = accumX + shiftX;
        float moveY = accumY + shiftY;


        // Layers move in alternating directions to create the parallax. With three or more layers,
        // the first moves half as far, and only the first three are drawn.
        if (layers.length == 1) {
            drawLayer(layers[0], moveX, moveY);
        } else if (layers.length == 2) {
            drawLayer(layers[0], -moveX, -moveY);
            drawLayer(layers[1], moveX, moveY);
        } else {
            drawLayer(layers[0], -moveX / 2F, -moveY / 2F);
            drawLayer(layers[1], moveX, moveY);
            drawLayer(layers[2], -moveX, -moveY);
        }

    }

    @Override
    public final void onSurfaceChanged(GL10 gl10, int width, int height) {
        // A zero height is treated as 1 so that aspect does not divide by zero.
        if (height == 0) {
            height = 1;
        }
        bitmapScaler.viewWidth = width;
        bitmapScaler.viewHeight = height;
        aspect = bitmapScaler.aspectRatio = (float) width / height;
        GLES20.glViewport(0, 0, width, height);
        rangeY = 0.16666669F;
        rangeX = aspect * 0.16666669F;
        // maxOffset and the ranges match the end state of zoom mode 1, which is why the animation
        // ends at the same view.
        maxOffset = 0.16666669F * 0.98F;
        clampEyeZ();
        // A half-height of 0.8333333 (1 / 1.2) shows 83% of a quad spanning -1..1. This leaves the
        // 0.1667 margin that rangeY allows the camera to use.
        Matrix.orthoM(projectionMatrix, 0,
                -aspect * 0.8333333F,
                aspect * 0.8333333F,
                -0.8333333F,
                0.8333333F,
                -1F,
                1.0F);
        surfaceReady = true;
        // A new surface size invalidates the scaled bitmaps, because loadBitmap checks the width,
        // so the layers are rebuilt on the next frame.
        pathsPending = true;
        ((Texture3DBinding) view).view.requestRender();
    }

    @Override
    public final void onSurfaceCreated(GL10 gl10, EGLConfig eglconfig) {
        // Depth testing is off, so the layers stack in draw order.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        String vertexShaderCode =
                "uniform mat4 uMVPMatrix;" +
                        "attribute vec4 aPosition;" +
                        "attribute vec2 aTexCoords;" +
                        "varying vec2 vTexCoords;" +
                        "void main(){" +
                        "  vTexCoords = aTexCoords;" +
                        "  gl_Position = uMVPMatrix * aPosition;" +
                        "}";

        String fragmentShaderCode =
                "precision mediump float;" +
                        "uniform sampler2D uTexture;" +
                        "varying vec2 vTexCoords;" +
                        "void main(){" +
                        "  gl_FragColor = texture2D(uTexture, vTexCoords);" +
                        "}";

        int vertexShaderHandle = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(vertexShaderHandle, vertexShaderCode);
        GLES20.glCompileShader(vertexShaderHandle);
        AdUtils.checkGlError("glCompileShader");

        int fragmentShaderHandle = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(fragmentShaderHandle, fragmentShaderCode);
        GLES20.glCompileShader(fragmentShaderHandle);
        AdUtils.checkGlError("glCompileShader");


        int programHandle = GLES20.glCreateProgram();
        AdUtils.checkGlError("glCreateProgram");
        GLES20.glAttachShader(programHandle, vertexShaderHandle);
        GLES20.glAttachShader(programHandle, fragmentShaderHandle);
        GLES20.glLinkProgram(programHandle);
        AdUtils.checkGlError("glLinkProgram");

        // Shaders are deleted once linked; the linked program keeps what it needs to run.
        GLES20.glDeleteShader(vertexShaderHandle);
        GLES20.glDeleteShader(fragmentShaderHandle);

        // The handles are stored as BitmapTiles statics, which drawLayer reads for every layer, so
        // they have to be set before the first draw.
        BitmapTiles.programHandle = programHandle;
        BitmapTiles.positionHandle = GLES20.glGetAttribLocation(programHandle, "aPosition");
        BitmapTiles.texCoordHandle = GLES20.glGetAttribLocation(BitmapTiles.programHandle, "aTexCoords");
        BitmapTiles.mvpMatrixHandle = GLES20.glGetUniformLocation(BitmapTiles.programHandle, "uMVPMatrix");
        BitmapTiles.textureHandle = GLES20.glGetUniformLocation(BitmapTiles.programHandle, "uTexture");

        int[] maxTextureSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        // The largest texture size the device supports becomes the default grid size, unless the
        // query returns nothing usable.
        if (maxTextureSize[0] > 0) {
            BitmapTiles.defaultGridSize = maxTextureSize[0];
        }
    }

    /**
     * Animation mode read by frameTask: 1 is the one-time zoom, 2 the circle, 3 circle plus zoom,
     * and any other value means no animation.
     */
    public int movementMode;
    /**
     * Extra zoom at the start of modes 1 and 3; 0.15 makes the view start about 15% larger.
     */
    public float baseScale;
    /**
     * Step counter for the modes: frames in mode 1, degrees in modes 2 and 3.
     */
    public int angle;
    public int frameIndex;
    /**
     * Camera shift from the circle modes, added to accumX/accumY in onDrawFrame.
     */
    public float shiftX;
    public float shiftY;
    public BitmapSizeInfo bitmapScaler;
    public BitmapCache bitmapCache;
    public CacheConfig fileStore;
    public Runnable frameTask;

    public interface ViewHost {


    }

}
