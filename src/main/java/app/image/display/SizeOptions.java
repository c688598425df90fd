package app.image.display;

/**
 * Width and height are ignored; instances carry no state.
 */
public class SizeOptions implements c.e.a.a.b.a_2 {

    public SizeOptions(int width, int height) {

    }
}
