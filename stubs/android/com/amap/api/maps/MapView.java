// Stand-in for the AMap SDK's MapView: no tiles and no network; it draws its AMap's POIs as plain dots with
// their titles on a blank background. The lifecycle calls have nothing to do.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class MapView extends FrameLayout {

	private static final double MIN_SPAN = 0.01; // degrees shown around a single point

	private final AMap map = new AMap(this);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		dotPaint.setColor(Color.RED);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	public AMap getMap() {
		return map;
	}

	/**
	 * Does nothing in this stub. In the AMap SDK, calling MapView.onCreate is what creates the
	 * map, and onResume, onPause and onDestroy drive and release it.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(235, 235, 225));
		if (map.pois.isEmpty()) {
			return;
		}
		double minLat, minLon, maxLat, maxLon;
		if (map.spanSouthWest != null) {
			minLat = map.spanSouthWest.getLatitude();
			minLon = map.spanSouthWest.getLongitude();
			maxLat = map.spanNorthEast.getLatitude();
			maxLon = map.spanNorthEast.getLongitude();
		} else {
			minLat = minLon = Double.MAX_VALUE;
			maxLat = maxLon = -Double.MAX_VALUE;
			for (PoiItem item : map.pois.keySet()) {
				LatLonPoint p = item.getLatLonPoint();
				minLat = Math.min(minLat, p.getLatitude());
				maxLat = Math.max(maxLat, p.getLatitude());
				minLon = Math.min(minLon, p.getLongitude());
				maxLon = Math.max(maxLon, p.getLongitude());
			}
		}
		double latPad = Math.max(0, MIN_SPAN - (maxLat - minLat)) / 2;
		double lonPad = Math.max(0, MIN_SPAN - (maxLon - minLon)) / 2;
		minLat -= latPad;
		maxLat += latPad;
		minLon -= lonPad;
		maxLon += lonPad;

		float margin = 3 * textPaint.getTextSize();
		float w = getWidth() - 2 * margin;
		float h = getHeight() - 2 * margin;
		float radius = textPaint.getTextSize() / 2;
		for (PoiItem item : map.pois.keySet()) {
			LatLonPoint p = item.getLatLonPoint();
			float x = margin + (float) ((p.getLongitude() - minLon) / (maxLon - minLon)) * w;
			float y = margin + (float) ((maxLat - p.getLatitude()) / (maxLat - minLat)) * h;
			canvas.drawCircle(x, y, radius, dotPaint);
			if (item.getTitle() != null) {
				float tx = x - textPaint.measureText(item.getTitle()) / 2;
				canvas.drawText(item.getTitle(), tx, y - radius * 2, textPaint);
			}
		}
	}
}
