/*
 * Draws a clock wallpaper from five bitmaps named by a ClockWallpaperItem: a background, a dial,
 * and hour, minute and second hands. applyItem loads the bitmaps and reads where the dial center
 * sits. layoutForSize then crops the background to the view and scales the dial and hands. onDraw
 * paints them with the hands turned to the current time, plus an optional text time. layoutForSize
 * sets centerX and originY to the view width and height, and all drawing uses them, so it must run
 * before onDraw can place the clock; drawExtras is the hook that paints last.
 */
package com.taldatec.clockwallpaper.clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Calendar;
import java.util.Date;

//NOTE 扩展性在这里：用于添加各种动态自定义时钟逻辑
public class ClockWallpaperView extends ClockView {
    /**
     * When true, onDraw writes the hour and minute as text below the dial center; showAmPm then
     * switches that text to a 12-hour clock.
     */
    public boolean showNumTime = false;
    public boolean showAmPm = false;
    /**
     * Only the value 2 changes drawing: it adds a rounded outline around the text time.
     */
    public int clockId = 0;
    public ClockWallpaperItem item;
    /**
     * Fractions of the view height and width at which the dial center sits; 0.5 puts it in the
     * middle.
     */
    public float dialTopRatio = 0.5f, dialLeftRatio = 0.5f;
    public float scale = 1.0f;

    public ClockWallpaperView(Context context, ClockWallpaperItem item) {
        super(context);
        applyItem(context, item);
    }

    public void applyItem(Context context, ClockWallpaperItem cw) {
        this.item = cw;
        // Reads paths through the field assigned just above, so that assignment must come first.
        backgroundBitmap = BitmapLoader.load(item.getNativeClockPath().getBgPath());
        clockDialBitmap = BitmapLoader.load(item.getNativeClockPath().getClockdialPath());
        hourBitmap = BitmapLoader.load(item.getNativeClockPath().getHourPath());
        minuteBitmap = BitmapLoader.load(item.getNativeClockPath().getMinPath());
        secondBitmap = BitmapLoader.load(item.getNativeClockPath().getSecPath());
        showNumTime = item.isHasNumTime();
        showAmPm = item.isWithAMPM();
        clockId = item.getId();
        // Example: top 300 and bottom 900 give 300 / 1200 = 0.25, a quarter of the way down; if
        // both are 0 the float division yields NaN.
        dialTopRatio = item.getClock_dial_top() / (float) (item.getClock_dial_top()
                + item.getClock_dial_bottom());
        dialLeftRatio = item.getClock_dial_left() / (float) (item.getClock_dial_left()
                + item.getClock_dial_right());
    }

    //NOTE 扩展：额外布局
    public void drawExtras(Canvas canvas) {
    }

    /**
     * Runs after applyItem once the view size is known; each call replaces the bitmaps with
     * cropped or scaled copies, so a later call works from those copies.
     */
    public final void layoutForSize(int w, int h) {

        // The dial width is the divisor of scale below, so a missing or zero-width dial stops
        // layout.
        if (this.clockDialBitmap == null || this.clockDialBitmap.getWidth() == 0) {
            return;
        }

        // With any bitmap missing nothing changes, including centerX and originY, and onDraw draws
        // no clock.
        if (this.clockDialBitmap == null || this.backgroundBitmap == null
                || this.hourBitmap == null || this.minuteBitmap == null
                || this.secondBitmap == null) {
            return;
        }
        this.centerX = w;
        this.originY = h;

        if (w != 0 && h != 0 && backgroundBitmap.getWidth() != 0) {
            // 背景大图根据view的大小来截取
            int bitmapWidth = backgroundBitmap.getWidth();
            int bitmapHeight = backgroundBitmap.getHeight();

            // Despite its name this is height over width, compared below with the view's height
            // over width.
            double bitmapWHRatio = bitmapHeight / (double) bitmapWidth;
            double viewHWRatio = originY / (double) centerX;

            // Background relatively taller than the view: scale to the view width and crop top and
            // bottom equally, e.g. 1000x2000 in a 1080x1920 view becomes 1080x2160 with the crop
            // starting at y = (2160 - 1920) / 2 = 120.
            if (bitmapWHRatio > viewHWRatio) {
                int contentHeight = (int) (bitmapWHRatio * centerX);
                if (contentHeight > 0 && centerX > 0) {
                    this.backgroundBitmap = Bitmap.createScaledBitmap(this.backgroundBitmap, centerX,
                            contentHeight, true);
                    this.backgroundBitmap = Bitmap.createBitmap(backgroundBitmap, 0,
                            (contentHeight - originY) / 2, centerX, originY);
                }

            } else {
                // Otherwise scale to the view height and crop both sides, e.g. 1000x1000 in a
                // 1080x1920 view becomes 1920x1920 with the crop starting at x = (1920 - 1080) / 2
                // = 420.
                int contentWidth = (int) (originY / bitmapWHRatio);
                if (originY > 0 && contentWidth > 0) {
                    this.backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, contentWidth,
                            originY, true);
                    this.backgroundBitmap = Bitmap.createBitmap(backgroundBitmap,
                            (contentWidth - centerX) / 2, 0, centerX, originY);
                }
            }
        }

        // 拿源文件中宽度做为基准缩放
        scale = centerX / (item.getClock_dial_left() / (float) item.getClock_size())
                / clockDialBitmap.getWidth();
        // scale times the dial's source width equals w * clock_size / clock_dial_left: w 1080,
        // left 540, size 600 and a 600-wide dial give 2.0; the hands get the same factor to keep
        // their size relative to the dial.
        this.clockDialBitmap = scaleBitmap(this.clockDialBitmap, scale);
        this.hourBitmap = scaleBitmap(this.hourBitmap, scale);
        this.minuteBitmap = scaleBitmap(this.minuteBitmap, scale);
        this.secondBitmap = scaleBitmap(this.secondBitmap, scale);
    }

    /**
     * API 21 is needed for the drawRoundRect overload with four float edges used for clock 2.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // super.onDraw has already run, so a missing bitmap leaves only what the parent drew.
        if (backgroundBitmap == null || clockDialBitmap == null
                || hourBitmap == null || minuteBitmap == null
                || secondBitmap == null) {
            return;
        }
        calendar.setTime(new Date());

        float clockCx, clockCy;
        clockCx = centerX * dialLeftRatio;
        clockCy = originY * dialTopRatio;

        // 开始绘制时钟
        float mHour;
        float mMinute;
        float mSecond;

        canvas.drawBitmap(backgroundBitmap, 0, 0, null);

        // 表盘
        canvas.save();
        canvas.translate(clockCx, clockCy);
        // Offsetting by minus half the size centers the bitmap on the translated dial center; the
        // halves use integer division.
        canvas.drawBitmap(clockDialBitmap, -clockDialBitmap.getWidth() / 2,
                -clockDialBitmap.getHeight() / 2,
                mPaint);
        canvas.restore();

        // 计算时针分针秒针时间
        mSecond = calendar.get(Calendar.SECOND);
        mMinute = calendar.get(Calendar.MINUTE);
        mHour = calendar.get(Calendar.HOUR_OF_DAY);

        // hourPerX is the minute hand's base angle (minute * 6) and secondPerX the second hand's
        // (second * 6); minutePerX adds a tenth of a degree per second, so 22:30:15 gives 180, 90
        // and 181.5.
        float hourPerX = mMinute / 60.0f * 360.0f;
        float secondPerX = mSecond / 60.0f * 360.0f;
        float minutePerX = hourPerX + (secondPerX / 60.0f);

        // 时针
        float hourCx = centerX * dialLeftRatio;
        float hourCy = originY * dialTopRatio;
        // Hour angle is HOUR_OF_DAY * 30 plus the minute angle / 12; at 22:30 that is 660 + 15 =
        // 675, the same turn as 315.
        float realX = hourPerX / 12.0f + mHour / 12.0f * 360f;
        canvas.save();
        canvas.translate(hourCx, hourCy);
        canvas.rotate(realX);
        canvas.drawBitmap(hourBitmap, -hourBitmap.getWidth() / 2,
                -hourBitmap.getHeight() / 2, mPaint);
        canvas.restore();

        // 分针
        float minuteCx = centerX * dialLeftRatio;
        float minuteCy = originY * dialTopRatio;
        // Hands are drawn hour, minute, second, so the second hand lies on top.
        canvas.save();
        canvas.translate(minuteCx, minuteCy);
        canvas.rotate(minutePerX);
        canvas.drawBitmap(minuteBitmap, -minuteBitmap.getWidth() / 2,
                -minuteBitmap.getHeight() / 2, mPaint);
        canvas.restore();

        // 秒针
        float secondsCx = centerX * dialLeftRatio;
        float secondsCy = originY * dialTopRatio;
        canvas.save();
        canvas.translate(secondsCx, secondsCy);
        canvas.rotate(secondPerX);
        canvas.drawBitmap(secondBitmap, -secondBitmap.getWidth() / 2,
                -secondBitmap.getHeight() / 2, mPaint);
        canvas.restore();

        int hourInt = (int) mHour;
        int minuteInt = (int) mMinute;

        if (showNumTime) {
            // Uses the 24-hour value. With am/pm, Calendar.HOUR runs 0-11 and 0 shows as 12, so
            // 12:05 shows "12:05 pm".
            String timeText = String.format("%02d : %02d", hourInt, minuteInt);

            // The am/pm text drops the spaces around the colon used in the 24-hour text.
            if (showAmPm) {
                int mHour2 = calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR);
                String amPm = (hourInt >= 12) ? "pm" : "am";
                timeText =
                        String.format("%02d:%02d %s", mHour2, minuteInt, amPm);
            }
            canvas.save();
            canvas.translate(centerX * dialLeftRatio, originY * dialTopRatio);
            // mPaint is also used for the bitmaps; the size, style and stroke width set here stay
            // on it.
            mPaint.setTextSize(60);
            Rect rect = new Rect();
            // Bounds are measured after the size is set; they center the text and size the
            // outline.
            mPaint.getTextBounds(timeText, 0, timeText.length(), rect);

            if (clockId == 2) {
                float dis1 = 4 * 6;
                float dis2 = 4 * 4;

                // centerX * 5 / 24 is integer math for the baseline: width 1080 with 300x44 text
                // bounds gives baseline 225 and a 348x76 box from (-174, 165), leaving 24 px at
                // each side, 16 above the text and 16 below the baseline.
                float startX = -rect.width() / 2 - dis1;
                float startY = centerX * 5 / 24 - rect.height() - dis2;

                float width = rect.width() + (3 * dis2);
                float height = rect.height() + (2 * dis2);
                float dial = rect.height() / 2 + dis1;
                mPaint.setStrokeWidth(6f);
                // The outline needs STROKE; FILL is restored before the text so it is not drawn
                // hollow.
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawRoundRect(startX, startY,
                        startX + width,
                        startY + height,
                        dial,
                        rect.height() / 2 + dis2,
                        mPaint);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setStrokeWidth(10f);
                canvas.drawText(timeText, -rect.width() / 2, centerX * 5 / 24,
                        mPaint);
            } else {
                mPaint.setStrokeWidth(6f);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawText(timeText, -rect.width() / 2, centerX * 5 / 24,
                        mPaint);
            }
            canvas.restore();
        }

        // Runs last so a subclass's extras paint over the clock and text.
        drawExtras(canvas);
    }
}
