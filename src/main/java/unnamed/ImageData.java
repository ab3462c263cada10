/*
 * Pairs a decoded Image with its raw byte data; both fields are public.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageData {

    public Image image;
    public byte[] data;
}
