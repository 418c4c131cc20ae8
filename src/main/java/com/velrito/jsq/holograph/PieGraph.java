/*
 * Draws slices as stroked arcs around one ring and turns a lifted touch on the ring into a slice
 * index. Slices keep insertion order. Each arc's sweep is its value's share of the sum of all
 * values, recomputed from the list on every draw and touch. selected marks the tapped slice for
 * the next draw and is reset only by clearSlices.
 */
package com.velrito.jsq.holograph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Donut chart: slices clockwise from 12 o'clock, ring thickness radius / thicknessRate. A tap on
 * the ring selects that slice (drawn wider) and reports its index. With a total of 0 the ring is
 * drawn whole in the first slice's colour.
 */
public class PieGraph extends View {
	private ArrayList<PieSlice> slices = new ArrayList<PieSlice>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	/**
	 * thicknessRate divides the radius to give the ring thickness; selected = -1 means no slice is
	 * selected.
	 */
	private int thicknessRate = 3, selected = -1;
	private OnSliceClickedListener listener;

	public PieGraph(Context context) {
		super(context);
	}

	public PieGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addSlice(PieSlice slice) {
		slices.add(slice);
		postInvalidate();
	}

	public void clearSlices() {
		slices.clear();
		selected = -1;
		postInvalidate();
	}

	public PieSlice getSlice(int index) {
		return slices.get(index);
	}

	public float getTotal() {
		float total = 0;
		for (PieSlice s : slices) {
			total += s.getValue();
		}
		return total;
	}

	public void setThicknessRate(int rate) {
		thicknessRate = rate;
		postInvalidate();
	}

	public void setOnSliceClickedListener(OnSliceClickedListener listener) {
		this.listener = listener;
	}

	private float radius() {
		// 92% of half the smaller side, leaving a margin; for example, a 400 x 300 view gives 150
		// * 0.92 = 138.
		return Math.min(getWidth(), getHeight()) / 2f * 0.92f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (slices.isEmpty()) {
			return;
		}
		float r = radius(), thick = r / thicknessRate, cx = getWidth() / 2f, cy = getHeight() / 2f;
		// A stroke is centred on its path, so the arc is drawn at r - thick / 2 to keep the ring
		// between r - thick and r. With r = 138 and rate 3, thick = 46 and mid = 115.
		float mid = r - thick / 2;
		oval.set(cx - mid, cy - mid, cx + mid, cy + mid);
		paint.setStyle(Paint.Style.STROKE);
		// In Canvas, -90 degrees is 12 o'clock and angles grow clockwise.
		float total = getTotal(), start = -90;
		if (total <= 0) {
			paint.setStrokeWidth(thick);
			paint.setColor(slices.get(0).getColor());
			canvas.drawCircle(cx, cy, mid, paint);
			return;
		}
		for (int i = 0; i < slices.size(); i++) {
			PieSlice s = slices.get(i);
			// For example, values 1 and 3 give sweeps of 90 and 270, so the first arc runs from 12
			// to 3 o'clock.
			float sweep = 360 * s.getValue() / total;
			paint.setColor(s.getColor());
			// The selected arc is 15% thicker, so it spills a little past both ring edges.
			paint.setStrokeWidth(i == selected ? thick * 1.15f : thick);
			canvas.drawArc(oval, start, sweep, false, paint);
			start += sweep;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
		float d = (float) Math.sqrt(dx * dx + dy * dy), r = radius(), total = getTotal();
		// Only ACTION_UP selects a slice. The ring test uses the same r and thickness as onDraw,
		// so taps in the hole or outside the ring are ignored, as are all taps when the total is
		// not above 0.
		if (event.getAction() == MotionEvent.ACTION_UP && total > 0 && d <= r && d >= r - r / thicknessRate) {
			// angle clockwise from 12 o'clock, 0..360
			double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 450) % 360, sum = 0;
			// Walks the running sweep total until the tap angle falls inside it. For example, a
			// tap straight up gives atan2 = -90 and (-90 + 450) % 360 = 0, so the first slice. The
			// last slice also takes any angle left over by rounding.
			for (int i = 0; i < slices.size(); i++) {
				sum += 360 * slices.get(i).getValue() / total;
				if (angle < sum || i == slices.size() - 1) {
					selected = i;
					invalidate();
					if (listener != null) {
						listener.onSliceSelected(i);
					}
					break;
				}
			}
		}
		// Returns true for every event, so the view keeps receiving the gesture through to
		// ACTION_UP.
		return true;
	}
}
