/*
 * Paints a ring in three layers on each draw: a thin outline circle, an arc that starts at twelve
 * o'clock and sweeps PROGRESS_FACTOR times the progress, and a filled disc in the centre.
 * Instances are made through the nested Builder, which collects the ring width and three colours
 * and passes them to the private constructor. After that only the progress and ring colour change,
 * and both setters call invalidateSelf so the host redraws. The static fields belong to the class,
 * so changing PROGRESS_FACTOR changes every ring.
 */
package utility;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A ring drawable: an outline, a ring swept by PROGRESS_FACTOR degrees times the progress, and a
 * filled centre. MainLaunchActivity animates its progress and ringColor properties.
 */
public class CircularProgressDrawable extends Drawable {
	/** Degrees the ring sweeps at progress 1; negative sweeps counter-clockwise. */
	public static int PROGRESS_FACTOR = -360;
	public static int CURRENT_BATTERY_LEVEL = 0;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcBounds = new RectF();
	private final int ringWidth, outlineColor, centerColor;
	private int ringColor;
	private float progress = 0;

	private CircularProgressDrawable(int ringWidth, int outlineColor, int ringColor, int centerColor) {
		this.ringWidth = ringWidth;
		this.outlineColor = outlineColor;
		this.ringColor = ringColor;
		this.centerColor = centerColor;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidateSelf();
	}

	public void setRingColor(int ringColor) {
		this.ringColor = ringColor;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect box = getBounds();
		// The ring fits the shorter side of the bounds, so in a box that is not square it stays
		// round and centred.
		float radius = Math.min(box.width(), box.height()) / 2f;
		float half = ringWidth / 2f;
		// The arc rectangle is inset by half the ring width because a stroke is centred on its
		// path. For example, with 200x200 bounds and ringWidth 20, the path has radius 90 and the
		// stroke covers radius 80 to 100.
		arcBounds.set(box.centerX() - radius + half, box.centerY() - radius + half, box.centerX() + radius - half, box.centerY() + radius - half);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(outlineColor);
		// Using radius - 1 keeps the 1px outline inside the bounds.
		canvas.drawCircle(box.centerX(), box.centerY(), radius - 1, paint);

		paint.setStrokeWidth(ringWidth);
		paint.setColor(ringColor);
		// An angle of -90 is twelve o'clock. With the default factor of -360, progress 0.25 sweeps
		// -90 degrees, which is a quarter ring drawn counter-clockwise.
		canvas.drawArc(arcBounds, -90, PROGRESS_FACTOR * progress, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(centerColor);
		// The disc radius matches the inner edge of the stroke (radius - ringWidth), so the centre
		// meets the ring with no gap.
		canvas.drawCircle(box.centerX(), box.centerY(), radius - ringWidth, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// The drawable is reported as translucent because the corners and the unswept part of the
		// ring are left transparent.
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * Any value not set stays 0, and a colour of 0 is fully transparent.
	 */
	public static class Builder {
		private int ringWidth, outlineColor, ringColor, centerColor;

		public Builder setRingWidth(int ringWidth) {
			this.ringWidth = ringWidth;
			return this;
		}

		public Builder setOutlineColor(int outlineColor) {
			this.outlineColor = outlineColor;
			return this;
		}

		public Builder setRingColor(int ringColor) {
			this.ringColor = ringColor;
			return this;
		}

		public Builder setCenterColor(int centerColor) {
			this.centerColor = centerColor;
			return this;
		}

		public CircularProgressDrawable create() {
			return new CircularProgressDrawable(ringWidth, outlineColor, ringColor, centerColor);
		}
	}
}
