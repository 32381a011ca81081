package com.jh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.weltaria.common.utils.CommonUtil;

import java.util.Locale;

/**
 * 内存占用的圆形进度图标（测试工具），点击时回调。
 */
public class ProcessView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int size;
    private double progress = 0;
    private boolean warning = false;
    private OnTipClickListener onTipClickListener;

    public interface OnTipClickListener {
        void onClick();
    }

    public ProcessView(Context context) {
        super(context);
        size = CommonUtil.dip2px(context, 40f);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTipClickListener != null) {
                    onTipClickListener.onClick();
                }
            }
        });
    }

    public void setOnTipClickListener(OnTipClickListener listener) {
        onTipClickListener = listener;
    }

    /**
     * @param progress 占用百分比
     * @param warning  是否告警（红色）
     */
    public void setProgress(double progress, boolean warning) {
        this.progress = progress;
        this.warning = warning;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = size / 10f;
        oval.set(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x55000000);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(warning ? Color.RED : Color.GREEN);
        canvas.drawArc(oval, -90, (float) (progress * 3.6), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextSize(size / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.format(Locale.US, "%.0f%%", progress), size / 2f, size / 2f + size / 10f, paint);
    }
}
