/*
 * A mutable two-float point whose fields are changed in place.
 */
package app.image.display;

public class Vec2 {
	public float x;
	public float y;

	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
