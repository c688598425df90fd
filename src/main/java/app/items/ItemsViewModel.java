/*
 * Immutable pair of an int image value and a text label, with value equality.
 */
package app.items;

import kotlin.jvm.internal.Intrinsics;

public final class ItemsViewModel {

    public final int image;
    public final String text;

    public ItemsViewModel(int image, String text) {
        super();
        this.image = image;
        this.text = text;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ItemsViewModel)) return false;
        ItemsViewModel otherModel = (ItemsViewModel)other;
        if (image != otherModel.image)
            return false;
        // Intrinsics.areEqual treats two null texts as equal.
        return Intrinsics.areEqual(text, otherModel.text);
    }

    @Override
    public int hashCode() {
        // Example: image 2 with text "a" gives 31*2 + 97 = 159; a null text makes this throw.
        return (31 * image) + text.hashCode();
    }

    @Override
    public String toString() {
        // Example output: ItemsViewModel(image=2, text=a).
        StringBuilder sb = new StringBuilder("ItemsViewModel(image=");
        sb.append(image).append(", text=").append(text).append(')');
        return sb.toString();
    }
}
