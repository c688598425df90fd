package app.image.display;

/**
 * Placement reads maxZoom and minZoom only once, in its constructor.
 */
public class ShadowStyle {

	public float maxZoom = 10f;
	public float minZoom = 0f;
	public int framePadding = 0;
	public int overlayColor = 0xC8000000;
	public int style = 0;
	public float viewportRatio = 0f;
}
