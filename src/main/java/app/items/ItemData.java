/*
 * Mutable pair of an int image value and a text label.
 */
package app.items;

public class ItemData {
    public int image;
    public String text;

    public ItemData() {
    }
}
