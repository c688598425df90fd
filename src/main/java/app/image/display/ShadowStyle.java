package app.image.display;

/**
 * Placement reads radius and offsetX only once, in its constructor.
 */
public class ShadowStyle {

	public float radius = 10f;
	public float offsetX = 0f;
	public int offsetY = 0;
	public int color = 0xC8000000;
	public int style = 0;
	public float angle = 0f;
}
