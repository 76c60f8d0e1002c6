package com.mivetix.iride.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image clipped to a circle and draws a ring in the border colour around
 * it. The circle fills the smaller side of the padded view and is centred in it.
 */
public class RoundedImageView extends ImageView {

    private static final float BORDER_WIDTH_DP = 2f;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        // 2 dp converted to pixels, e.g. 2 × 3.0 density = 6 px.
        borderPaint.setStrokeWidth(BORDER_WIDTH_DP * getResources().getDisplayMetrics().density);
        // White until setBorderColor is called.
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderColor(int color) {
        // invalidate makes the ring redraw in the new colour.
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller padded side decides: a 100 × 80 content area gives radius 40, so the circle
        // touches the top and the bottom.
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        float centerX = getPaddingLeft() + contentWidth / 2f;
        float centerY = getPaddingTop() + contentHeight / 2f;

        // The path is reused on every draw; without reset the circles would pile up in it.
        clipPath.reset();
        clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        // The canvas is saved so restoreToCount removes the clip before the ring and any later
        // drawing.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);

        // The ring lies just inside the clip edge, so its anti-aliased stroke covers the hard edge
        // of the clipped image.
        canvas.drawCircle(centerX, centerY, radius - borderPaint.getStrokeWidth() / 2f, borderPaint);
    }
}
