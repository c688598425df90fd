/*
 * Abstract holder of key, layout, grid and size fields, leaving nearest-key lookup and the key
 * count to subclasses.
 */
package app.keyboard.panel;

public abstract class KeyboardBase
{
    public KeyboardLayout.Key[] keys;
    public boolean compact;
    public KeyboardLayout layout;
    public int gridHeight;
    public int rows;
    public int columns;
    
    public abstract int computeNearestKeys(final int x, final int y, final int[] nearestKeys);
    
    public abstract int getKeyCount();
}
