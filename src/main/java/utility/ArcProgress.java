/*
 * Draws a level from 0 to 100 as a gauge with three parts: a dark grey track of 270 degrees that
 * starts at 135 degrees, a green arc over it sweeping the level's share of those 270 degrees, and
 * the percentage as centred white text. setProgress stores the level, copies it into the content
 * description and asks for a redraw, and onDraw works out the arc bounds again from the current
 * view size each time.
 */
package utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The battery level of the circle layout: an arc swept by the level, with the percentage in its
 * middle.
 */
public class ArcProgress extends View {
	private static final float START_ANGLE = 135f, ARC_ANGLE = 270f;
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int progress = 0;

	public ArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setStrokeWidth(Utils.dp2px(getResources(), 12));
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(Utils.sp2px(getResources(), 36));
	}

	public void setProgress(int progress) {
		this.progress = progress;
		setContentDescription(progress + "%");
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Half the stroke width is inset on every side because the 12dp stroke is centred on the
		// arc path, so the whole stroke stays inside the view.
		float inset = arcPaint.getStrokeWidth() / 2;
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		arcPaint.setColor(Color.DKGRAY);
		canvas.drawArc(bounds, START_ANGLE, ARC_ANGLE, false, arcPaint);
		arcPaint.setColor(Color.GREEN);
		// For example, progress 50 gives 270 * 50 / 100 = 135 degrees, which is half the track.
		canvas.drawArc(bounds, START_ANGLE, ARC_ANGLE * progress / 100, false, arcPaint);
		// Subtracting the mean of ascent and descent centres the glyphs vertically on the middle
		// of the view, instead of putting the baseline there.
		float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(progress + "%", getWidth() / 2f, baseline, textPaint);
	}
}
