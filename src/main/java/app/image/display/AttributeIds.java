/*
 * Holds a fixed list of six integer identifiers in one public static array.
 */
package app.image.display;

public final class AttributeIds {
    public static final int[] attributeIds = {
            2130968715,
            2130968716,
            2130968717,
            2130968718,
            2130968719,
            2130968720
    };
}
