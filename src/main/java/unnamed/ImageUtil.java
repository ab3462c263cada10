/*
 * Loads, scales, fills and fades images through ARGB pixel arrays, and scaling hands the full
 * pixel array to ImageScaler.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageUtil {

    public static int[] getScaledPixels(Image im, int newWidth, int newHeight) {
        int w = im.getWidth();
        int h = im.getHeight();

        int[] srcPixels = new int[w * h];
        // A scan length of w packs the rows with no gaps, one int per pixel.
        im.getRGB(srcPixels, 0, w, 0, 0, w, h);

        return ImageScaler
                .resamplePixels(srcPixels, w, h, newWidth, newHeight);
    }

    public static Image scaleImage(Image im, int newWidth, int newHeight) {
        int[] destPixels = getScaledPixels(im, newWidth, newHeight);
        Image im2 = Image.createRGBImage(destPixels, newWidth, newHeight, true);
        return im2;
    }

    public static Image createSolidImage(int color, int width, int height,
            boolean alpha) {
        int[] rgb = new int[width * height];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = color;
        }
        return Image.createRGBImage(rgb, width, height, alpha);
    }

    public static Image loadImage(String path) {
        if (path == null) {
            return null;
        }

        try {
            return Image.createImage(path);
        } catch (Exception ex) {
            ex.printStackTrace();
            // A load failure returns a 10x14 solid placeholder instead of null; null is returned
            // only for a null path.
            return createSolidImage(0x0fffffff, 10, 14, false);
        }
    }

    public static Image loadImageScaled(String path, int maxHeight) {
        Image image = loadImage(path);
        // Images are only ever shrunk, keeping the aspect ratio: 100x50 with maxHeight 20 becomes
        // 40x20. Smaller images, or a maxHeight of 0 or less, come back unchanged.
        if (image != null && maxHeight > 0 && image.getHeight() > maxHeight) {
            int newWidth = maxHeight * image.getWidth() / image.getHeight();
            int newHeight = maxHeight;

            image = scaleImage(image, newWidth, newHeight);
        }
        return image;
    }

    public static void fadePixels(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int rgb = pixels[i] & 0xffffff;
            int alpha = pixels[i] & 0xff000000;

            // Shifting the alpha byte right by 2 divides it by four, so 0xff becomes 0x3f while
            // the colour bits stay the same.
            alpha = (alpha >>> 2) & 0xff000000;

            pixels[i] = rgb | alpha;
        }
    }

}
