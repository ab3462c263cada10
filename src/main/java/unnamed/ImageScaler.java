/*
 * Resizes images by averaging ARGB pixels in two passes. scaleImage copies an Image into an int
 * array, resamplePixels runs the averaging resampler, and the result becomes a new alpha-processed
 * RGB image. The resampler first fits every input row to the output width in a temporary buffer.
 * It then does the same down every column of that buffer to reach the output height.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageScaler {
    public static int[] resamplePixels(int[] inputPixels, int inputWidth,
            int inputHeight, int outputWidth, int outputHeight) {
        return resamplePixelsImpl(inputPixels, inputWidth, inputHeight,
                outputWidth, outputHeight, 1);
    }
    
    public static Image scaleImage(Image original, int newWidth, int newHeight) {
        int oldWidth = original.getWidth();
        int oldHeight = original.getHeight();
        
        // getRGB with a scanlength equal to the width packs the rows back to back, the layout
        // resamplePixels expects.
        int[] argbBuf = new int[original.getWidth() * original.getHeight()];
        original.getRGB(argbBuf, 0, original.getWidth(), 0, 0, original.getWidth(), original.getHeight());
        
        int[] scaledPixels = resamplePixels(argbBuf, oldWidth, oldHeight, newWidth, newHeight);
        
        Image scaledImage = Image.createRGBImage(scaledPixels, newWidth, newHeight, true);
        
        return scaledImage;
    }
    
    private static int[] resamplePixelsImpl(int[] inputPixels, int inputWidth,
            int inputHeight, int outputWidth, int outputHeight, int bilinear) {
        int[] outputPixels = new int[outputWidth * outputHeight];

        if (bilinear == 0) {
            for (int y = 0; y < outputHeight; y++) {
                int row = y * inputHeight / outputHeight;

                for (int x = 0; x < outputWidth; x++) {
                    int col = x * inputWidth / outputWidth;

                    outputPixels[x + y * outputWidth] =
                            inputPixels[col + row * inputWidth];
                }
            }

            return outputPixels;
        }

        // Scale factors are input size over output size in 13-bit fixed point (times 8192): 100
        // columns to 40 gives 20480, that is 2.5. An output size of zero makes this division throw
        // ArithmeticException.
        int xResampleRatio = (inputWidth << 13) / outputWidth;
        int yResampleRatio = (inputHeight << 13) / outputHeight;
        
        // Holds the rows after horizontal resizing: outputWidth columns by the original
        // inputHeight rows.
        int[] tempPixels = new int[outputWidth * inputHeight];

        // horizontal interpolation
        // Each output pixel of a row is the average of the input pixels
        // of its source span in that row
        for (int y = 0; y < inputHeight; y++) {
            for (int x = 0; x < outputWidth; x++) {
                int aSum = 0;
                int rSum = 0;
                int gSum = 0;
                int bSum = 0;
                // count starts at 1 and the loop update adds one for each further pixel, so it
                // equals the number of pixels summed and is never zero.
                int count = 1;
                // Each output column averages input columns begXRatio through endXRatio inclusive,
                // so neighbouring spans share an edge pixel: at ratio 2.5, x=0 covers columns 0 to
                // 2 and x=1 covers 2 to 5. When enlarging 2 columns to 4, the ratio is 0.5 and x=0
                // uses column 0 alone.
                int begXRatio = (x * xResampleRatio) >> 13;

                for (int endXRatio = ((x + 1) * xResampleRatio) >> 13;; count++) {
                    // consider a single row
                    int col = begXRatio + (y * inputWidth);

                    // extract color information
                    aSum += (inputPixels[col] & 0xFF000000) >>> 24;
                    rSum += (inputPixels[col] & 0x00FF0000) >> 16;
                    gSum += (inputPixels[col] & 0x0000FF00) >> 8;
                    bSum += (inputPixels[col] & 0x000000FF);

                    // The width check keeps the last span inside the current row.
                    if (++begXRatio > endXRatio
                            || begXRatio >= inputWidth) {
                        break;
                    }
                }

                tempPixels[x + y * outputWidth] =
                        ((aSum / count) << 24) | ((rSum / count) << 16) | ((gSum / count) << 8) |
                        (bSum / count);
            }
        }

        // vertical interpolation
        for (int x = 0; x < outputWidth; x++) {
            for (int y = 0; y < outputHeight; y++) {
                int aSum = 0;
                int rSum = 0;
                int gSum = 0;
                int bSum = 0;
                int count = 1;
                int v = (y * yResampleRatio) >> 13;
                
                for (int endYRatio = ((y + 1) * yResampleRatio) >> 13;; count++) {
                    int col = x + (v * outputWidth);

                    // The unsigned shift keeps alpha in 0..255 even when the sign bit is set.
                    aSum += (tempPixels[col] & 0xFF000000) >>> 24;
                    rSum += (tempPixels[col] & 0x00FF0000) >> 16;
                    gSum += (tempPixels[col] & 0x0000FF00) >> 8;
                    bSum += (tempPixels[col] & 0x000000FF);

                    if (++v > endYRatio
                            || x + (v * outputWidth) >= tempPixels.length) {
                        break;
                    }
                }

                int alpha;
                // Each channel is clamped to 255 before the four are packed back into one ARGB
                // int.
                alpha = ((aSum /= count) > 255 ? 255 : aSum);

                int red;
                red = ((rSum /= count) > 255 ? 255 : rSum);

                int green;
                green = ((gSum /= count) > 255 ? 255 : gSum);

                int blue;
                blue = ((bSum /= count) > 255 ? 255 : bSum);

                outputPixels[x + (y * outputWidth)] = (alpha << 24) |
                					(red << 16) | (green << 8) | (blue);
            }
        }

        return outputPixels;
    }
}
