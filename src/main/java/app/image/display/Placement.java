package app.image.display;

import android.graphics.Rect;

public class Placement {
	
	public final ShadowStyle config;
	public final Vec2[] startPoints;
	public final Vec2[] endPoints;
	
	public Vec2 position = new Vec2(0,0);
	public int offsetX;	public int offsetY;
	public float zoom = -1;
	public float maxZoom;		public float minZoom;
	public float speed;
	
	public int imageWidth;		public int imageHeight;
	public int frameWidth;		public int frameHeight;
	public Rect bounds;
	

	public Placement(int numMarkers, ShadowStyle config) {
		this.config = config;
		startPoints = new Vec2[numMarkers];
		endPoints = new Vec2[numMarkers];
		// Copied once from the style; later style changes do not reach these fields.
		maxZoom = config.maxZoom;
		minZoom = config.minZoom;
	}
	
	/**
	 * get the vector for the difference in two points
	 * @param src - start point
	 * @param target - target point
	 * @return A vector representing the difference between the two points
	 */
	public static Vec2 difference(Vec2 src, Vec2 target) {
		return new Vec2(
				target.x - src.x,
				target.y - src.y);
	}

	
	/** clamps the position so that it stays within the current offsets around the bounds */
	public final void clampPosition()
	{
		if (bounds != null)
		{
			Vec2 pos = position;
			float y = pos.y;
			float h = (float) bounds.bottom;
			// Example with bottom 100 and offsetY 20: y 50 becomes 80, y 130 becomes 120, y 90
			// stays.
			if (h - y >= offsetY) {
				y = h - offsetY;
			} else if(y - h >= offsetY) {
				y = h + offsetY;
			}

			float x = pos.x;
			float w = (float) bounds.right;
			if (x <= w - offsetX) {
				x = w - offsetX;
			} else if(x > w + offsetX) {
				x = w + offsetX;
			}
			pos.x = x;
			pos.y = y;
		}
	}


	/** calculates the X,Y offsets of the image based on the current zoom level,
	 * the image size and the frame size
	 */
	public final void centerOffsets() {

		// Image 400 wide at zoom 1.5 in a 300 frame gives (600 - 300) / 2 = 150.
		offsetX = (int) (imageWidth * zoom);
		offsetX = (offsetX - frameWidth) / 2;
		offsetY = (int) (imageHeight * zoom);
		offsetY = (offsetY - frameHeight) / 2;

	}
	
	public final int countPoints() {
		int count = 0;
		// Only non-null start points count; endPoints are not checked.
		for(Vec2 pt : startPoints) {
			if (pt != null) {
				count++;
			}
		}
		return count;
	}

}
