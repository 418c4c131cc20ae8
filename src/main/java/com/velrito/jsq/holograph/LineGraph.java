/*
 * Draws one or more data lines as a line chart with fill bars in a custom view, and reports taps
 * on its points. addLine and setLineToFill mark the chart dirty and request a redraw. onDraw then
 * rebuilds an offscreen bitmap in two passes, first the connecting segments and a vertical fill
 * bar under each point, then the point markers, their touch areas and a value popup for the
 * selected point, and finally copies the bitmap to the screen. onTouchEvent hit-tests the touch
 * areas that onDraw stored on each DataPoint, so a point can be tapped only after it has been
 * drawn once. Points are spaced evenly by index, and their y values are scaled between the minimum
 * and maximum over all lines.
 */
package com.velrito.jsq.holograph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.velrito.account.R;
import com.velrito.jsq.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class LineGraph extends View {
	private ArrayList lines = new ArrayList();
	/**
	 * Offscreen image reused across draws; it is rebuilt only when it is null or dirty is set.
	 */
	private Bitmap cachedBitmap;
	Paint paint = new Paint();
	private double cachedMinY = 0;
	private double cachedMinX = 0;
	private double cachedMaxY = 0;
	private double cachedMaxX = 0;
	private boolean useCache = false;
	private int lineToFill = -1;
	/**
	 * Flat index, counted across all lines, of the point whose popup is drawn; -1 selects none.
	 */
	private int indexSelected = -1;
	private int textSize;
	/**
	 * Set by changes that need the bitmap rebuilt, and cleared by onDraw after rebuilding.
	 */
	private boolean dirty = false;
	private OnPointClickedListener listener;
	private NinePatchDrawable popupDrawable = (NinePatchDrawable) getResources()
			.getDrawable(R.drawable.popup);
	
	/**
	 * Sets textSize from 11dp with a floor of 15 px, so on a 1x screen 11 px becomes 15.
	 */
	public LineGraph(Context context) {
		super(context);
        textSize = DisplayUtils.dpToPx(context, 11.0);
        if (textSize<15) textSize = 15;
        Log.v("line","textSize:"+textSize);
	}

	/**
	 * Leaves textSize at 0 unless setTextSize is called.
	 */
	public LineGraph(Context con, AttributeSet atr) {
		super(con, atr);
	}
	public void setTextSize(int size) {
		textSize = size;
		Log.v("line","textSize:"+textSize);
	}
	public int getTextSize() {
		return textSize;
	}
	public void setMinY(double minY) {
	}

	public void addLine(DataLine line) {
		lines.add(line);
		dirty = true;
		postInvalidate();
	}

	public ArrayList getLines() {
		return lines;
	}

	public void setLineToFill(int ltf) {
		lineToFill = ltf;
		dirty = true;
		postInvalidate();
	}

	public int getLineToFill() {
		return lineToFill;
	}

	/**
	 * Replaces the list without marking dirty or requesting a redraw, so the cached bitmap is kept
	 * until another change sets dirty.
	 */
	public void setLines(ArrayList lines) {
		this.lines = lines;
	}

	public DataLine getLine(int index) {
		return ((DataLine) lines.get(index));
	}

	public int getSize() {
		return lines.size();
	}

	/**
	 * Needs at least one line with a first point, since that point seeds the scan. With useCache
	 * set, the stored value is returned; otherwise every point of every line is scanned and the
	 * result is stored in cachedMaxY.
	 */
	public double getMaxY() {
		if (useCache) {
			return cachedMaxY;
		}
		double largest = ((DataLine) lines.get(0)).getPoint(0).getY();
		Iterator it = lines.iterator();
		while (it.hasNext()) {
			DataLine dl = ((DataLine) it.next());
			ArrayList points = dl.getPoints();
			Iterator it2 = points.iterator();
			while (it2.hasNext()) {
				DataPoint p = (DataPoint) it2.next();
				if (p.getY() > largest) {
					largest = p.getY();
				}
			}
		}
		cachedMaxY = largest;
		return largest;
	}

	public double getMinY() {
		if (useCache) {
			return cachedMinY;
		}
		double smallest = ((DataLine) lines.get(0)).getPoint(0).getY();
		Iterator it = lines.iterator();
		while (it.hasNext()) {
			DataLine dl = ((DataLine) it.next());
			ArrayList points = dl.getPoints();
			Iterator it2 = points.iterator();
			while (it2.hasNext()) {
				DataPoint p = (DataPoint) it2.next();
				if (p.getY() < smallest) {
					smallest = p.getY();
				}
			}
		}
		cachedMinY = smallest;
		return smallest;
	}
	/**
	 * Same scan over x values; the result is recomputed whatever useCache holds.
	 */
	public double getMaxX() {
		double largest = ((DataLine) lines.get(0)).getPoint(0).getX();
		Iterator it = lines.iterator();
		while (it.hasNext()) {
			DataLine dl = ((DataLine) it.next());
			ArrayList points = dl.getPoints();
			Iterator it2 = points.iterator();
			while (it2.hasNext()) {
				DataPoint p = (DataPoint) it2.next();
				if (p.getX() > largest) {
					largest = p.getX();
				}
			}
		}
		cachedMaxX = largest;
		return largest;
	}

	public double getMinX() {
		double smallestX = ((DataLine) lines.get(0)).getPoint(0).getX();
		Iterator it = lines.iterator();
		while (it.hasNext()) {
			DataLine dl = ((DataLine) it.next());
			ArrayList points = dl.getPoints();
			Iterator it2 = points.iterator();
			while (it2.hasNext()) {
				DataPoint p = (DataPoint) it2.next();
				if (p.getX() < smallestX) {
					smallestX = p.getX();
				}
			}
		}
		cachedMinX = smallestX;
		return smallestX;
	}

	public int getIndexSelected() {
		return indexSelected;
	}

	public void setIndexSelected(int is) {
		indexSelected = is;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Padding in pixels, used both as the gap kept below the lowest point and as the width of
		// the fill bars.
		int padding = 6;

		if (cachedBitmap == null || dirty) {
			cachedBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas2 = new Canvas(cachedBitmap);

			// Values fill the band from padding above the bottom up to 30% of the height. With a
			// height of 200, scaleY is 134, so the maximum sits at y 60 and the minimum at y 194.
			double yBottom = getHeight() * 0.3;
			double scaleY = ((getHeight() - padding)  - yBottom)
					/ (1);
			int i=0;
			int j = 0;
			// The column count comes from the first line only, and every line is laid out in those
			// same columns. For example, a width of 300 with 5 points gives bw 60 and centres at
			// 30, 90, 150, 210 and 270.
			int pointCount = lines.size() > 0 ? ((DataLine) lines.get(0)).getSize() : 0;
			// width of one column; each point is drawn in the middle of its column
			double bw = pointCount == 0 ? 0 : (double) getWidth() / pointCount;
			// first pass: connecting lines and vertical fill bars
			for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
				DataLine dl = ((DataLine) iterator.next());

				ArrayList points = dl.getPoints();
				double max = getMaxY();
				double min = getMinY();

				paint.reset();
				paint.setColor(dl.getColor());
				// Integer division, so a textSize of 15 gives a 1 px stroke.
				paint.setStrokeWidth(textSize/10);
				paint.setAntiAlias(true);

				double localoldx = 0;
				double localoldy = 0;
				i = 0;
				Iterator iterator2 = points.iterator();
				while (iterator2.hasNext()) {
					DataPoint p = (DataPoint) iterator2.next();
					
					double scaleymax = max - min;
					double gety = p.getY() - min;
					double ratio = gety / scaleymax;
					// When all values are equal the range is near zero, so ratio is forced to 0
					// and every point sits at the bottom instead of using the result of dividing
					// by that range.
					if (max - min < 0.0001) ratio = 0;
					// The first point only starts the path at mid-column and gets its fill bar;
					// each later point draws a segment from the previous point and then its own
					// bar.
					if (i==0) {
						localoldx = bw/2;
						localoldy = (getHeight() - padding) - (scaleY * ratio);
						paint.reset();
						paint.setColor(Color.parseColor("#fee4bf"));
						paint.setStrokeWidth(padding);
						paint.setAntiAlias(true);
						
			            canvas2.drawLine(
			            	(float) localoldx,
			            	(float) localoldy,
			            	(float) localoldx,
			            	(float) getHeight(),
			            	paint);
					} else {
						double linenewx = localoldx + bw;
						double linenewy = (getHeight() - padding) - (ratio * scaleY);
						
						paint.reset();
						paint.setColor(dl.getColor());
						paint.setStrokeWidth(textSize/10);
						paint.setAntiAlias(true);
						
						canvas2.drawLine(
				            	(float) localoldx,
				            	(float) localoldy,
				            	(float) linenewx,
				            	(float) linenewy,
				            	paint);
						
						paint.reset();
						paint.setColor(Color.parseColor("#fee4bf"));
						paint.setStrokeWidth(padding);
						paint.setAntiAlias(true);

						canvas2.drawLine(
								(float) linenewx,
								(float) linenewy,
								(float) linenewx,
								(float) getHeight(),
								paint);
						
						localoldx = linenewx;
						localoldy = linenewy;
					}
					i++;
				}
			}
			// second pass: point markers, touch areas and the popup of the selected point
			for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
				DataLine dl = ((DataLine) iterator.next());

				double halfBw = bw / 2;
				double max = getMaxY();
				double min = getMinY();
				double maxX = getMaxX();
				double minX = getMinX();
				double scaleymax = max - min;
				double scalexu = maxX - minX;
				double scalex = scalexu;
				double histw;
				double x = 0;

				paint.setColor(dl.getColor());
				paint.setStrokeWidth(3f);
				paint.setAntiAlias(true);
				paint.setStrokeCap(Paint.Cap.ROUND);
				if (dl.isShowingPoints()){
				for (Iterator iterator2 = dl.getPoints().iterator(); iterator2
						.hasNext();) {
					DataPoint p = (DataPoint) ((iterator2.next()));

					double gety = p.getY() - min;
					double ratio = gety / scaleymax;
					if (max - min < 0.0001) ratio = 0;
					double linenewx;
					double linenewy;
					// x is 0 only at each line's first point, which sits mid-column
					if (x == 0) {
						x += halfBw;
					} else {
						x += bw;
					}
					histw = p.getX() - minX;

					histw /= scalex;
					linenewx = x;
					linenewy = (getHeight() - padding) - (ratio * scaleY);
					if (p.getColor() == 0) {
						paint.setColor(Color.parseColor("#8a8a8a"));
					} else {
						paint.setColor(p.getColor());
					}
					// A radius below 1, including an unset 0, falls back to 6 px; hollow points
					// add a white inner circle of half that radius.
					float radius = (float) p.getRadius();
					if (radius < 1) {
						radius = 6;
					}
					canvas2.drawCircle(
							(float) linenewx,
							(float) linenewy,
							radius,
							paint);
					if (p.isHollow()) {
						paint.setColor(Color.WHITE);
						canvas2.drawCircle(
								(float) linenewx,
								(float) linenewy,
								(float) radius / 2,
								paint);
					}
					
                    // The touch area is a circle of half a column width clipped to its bounding
                    // square; onTouchEvent combines the stored path and region to hit-test.
                    Path path = new Path();
                    path.addCircle((float) linenewx,(float) linenewy,(float) halfBw, Path.Direction.CW);
                    p.setPath(path);
                    Region r = new Region();
                    r.set((int) (linenewx - halfBw),(int) (linenewy- halfBw),(int) (linenewx + halfBw), (int) (linenewy + halfBw));
                    p.setRegion(r);
                    
                    // The popup appears only while a listener is registered; j counts points over
                    // all lines so that it matches the flat index onTouchEvent stores.
                    if (indexSelected == j && listener != null) {
                    	paint.reset();
                    	paint.setTextSize(textSize);
                    	paint.setAntiAlias(true);
                    	paint.setColor(Color.WHITE);
                    	Rect rect = new Rect();
                    	String text = String.valueOf(p.getY()) + "元";
                    	// The bounds of only the first character give the text height that lifts
                    	// the popup and the text above the marker.
                    	paint.getTextBounds(text,0,1,rect);
        						
                    	// The popup is 14 px wider than the text on each side and ends one radius
                    	// above the point centre.
                    	popupDrawable.setBounds(
                    		(int)(linenewx - paint.measureText(text)/2 - 14),
                    		(int)(linenewy - 2*radius + (rect.top - rect.bottom) - textSize),
                    		(int)(linenewx + paint.measureText(text)/2 + 14),
                    		(int)(linenewy - radius));
                		popupDrawable.draw(canvas2);
                    	
                    	 canvas2.drawText(
                    	 	text,
                    	 	(int)(linenewx - paint.measureText(text)/2),
                    	 	(int)(linenewy + (rect.top - rect.bottom) - radius),
                    	 	paint);
                    }
                    j++;
                }
            }
		}
			// Cleared after rebuilding, so later draws reuse the bitmap until another change sets
			// dirty.
			dirty = false;
		}

		canvas.drawBitmap(cachedBitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {

		// Action 0 is ACTION_DOWN and 1 is ACTION_UP. A down selects the point under the finger,
		// and an up reports the point under the finger to the listener as the line index and the
		// index within that line.
		Point eventPoint = new Point();
        eventPoint.x = (int) evt.getX();
        eventPoint.y = (int) evt.getY();
        Region r = new Region();

        int indexHolder = 0;
        int indexHolder2 = 0;
        // index of the point counted over all lines, as used by onDraw for the selection
        int pointIndex = 0;
        for (Iterator iterator = lines.iterator(); iterator.hasNext(); indexHolder++) {
            DataLine dl = ((DataLine) iterator.next());
            for (Iterator iterator2 = dl.getPoints().iterator(); iterator2.hasNext(); indexHolder2++, pointIndex++) {
                DataPoint p = (DataPoint) ((iterator2.next()));
                // Points not yet drawn have no path or region and are skipped; pointIndex still
                // advances because the for-loop update runs on continue.
                if (p.getPath() == null || p.getRegion() == null) continue;
                r.setPath(p.getPath(),p.getRegion());
                if (r.contains(eventPoint.x,eventPoint.y) && evt.getAction() == 0) {
                	indexSelected = pointIndex;
                	
                } else if (evt.getAction() == 1){ 
                	if (r.contains(eventPoint.x,eventPoint.y) && listener != null) {
                		listener.onClick(indexHolder,indexHolder2);
                	} 
                }
            }
            indexHolder2 = 0;
        }
        // Both down and up rebuild the bitmap so that the popup follows the new selection.
        if (evt.getAction() == 0 || evt.getAction() == 1){ 
            dirty = true;
     	    postInvalidate();
        }
        
		// Returning true claims every event, so the view keeps receiving the rest of the gesture.
		return true;
	}

	public void setOnPointClickedListener(OnPointClickedListener listener) {
		this.listener = listener;
	}

}
