/*
 * Returns a mutable blurred copy of a bitmap, or null for null input, and changes only the red,
 * green and blue bits of each pixel while keeping its alpha. Both passes share one 51-slot ring
 * buffer, one division lookup table and one array of precomputed edge offsets. Pixels beyond the
 * image borders are filled by repeating the nearest edge pixel. The result is written into the
 * copy with setPixels, so the input bitmap is left as it was.
 */
package sdk.core.base.common.internal.utils;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

public class LogSettingsEntry {
    // Stack blur with a radius of 25: a horizontal pass into per-channel arrays,
    // then a vertical pass that writes the result back into the pixels.
    public static Bitmap fastBlur(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        int width = copy.getWidth();
        int height = copy.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] edgeOffsets = new int[Math.max(width, height)];
        // The weights 26 - |offset| for offsets -25..25 add up to 26 + 2 * (1 + ... + 25) = 676.
        // The largest weighted sum is therefore 255 * 676 = 172380, which is below 173056 = 256 *
        // 676, so divTable[sum] gives the weighted average of every reachable sum without a
        // division per pixel.
        int[] divTable = new int[173056];
        for (int value = 0; value < 173056; value++) {
            divTable[value] = value / 676;
        }
        // 51 = 2 * 25 + 1 slots form a ring over the current window, each slot holding one red,
        // green and blue triple.
        int[][] stack = (int[][]) Array.newInstance(int.class, new int[]{51, 3});
        int pixelIndex = 0;
        int rowOffset = 0;
        for (int y = 0; y < height; y++) {
            int blueInSum = 0;
            int blueSum = 0;
            int greenSum = 0;
            int redSum = 0;
            int blueOutSum = 0;
            int greenOutSum = 0;
            int redOutSum = 0;
            int greenInSum = 0;
            int redInSum = 0;
            // Offsets below zero clamp to the row's first pixel and those past the end clamp to
            // widthMax. The out sums take the 26 entries at offset 0 and below, and the in sums
            // take the 25 entries to the right.
            for (int offset = -25; offset <= 25; offset++) {
                int pixel = pixels[pixelIndex + Math.min(widthMax, Math.max(offset, 0))];
                int[] entry = stack[offset + 25];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = 26 - Math.abs(offset);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                if (offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            // The pointer marks the slot of the window centre, which starts at offset 0 in slot
            // 25.
            int stackPointer = 25;
            for (int x = 0; x < width; x++) {
                reds[pixelIndex] = divTable[redSum];
                greens[pixelIndex] = divTable[greenSum];
                blues[pixelIndex] = divTable[blueSum];
                // Sliding one step lowers every left-half weight by one (sum minus outSum). It
                // then replaces the leftmost slot, (stackPointer + 26) % 51, with the pixel 26 to
                // the right. After the in sums are added, the new centre slot moves from the in
                // sums to the out sums.
                int nextRedSum = redSum - redOutSum;
                int nextGreenSum = greenSum - greenOutSum;
                int nextBlueSum = blueSum - blueOutSum;
                int[] entry = stack[(stackPointer - 25 + 51) % 51];
                int nextRedOutSum = redOutSum - entry[0];
                int nextGreenOutSum = greenOutSum - entry[1];
                int nextBlueOutSum = blueOutSum - entry[2];
                if (y == 0) {
                    // The clamped column x + 26 is the same for every row, so it is computed on
                    // row 0 and reused; for example, a width of 40 gives min(26, 39) = 26 at x =
                    // 0.
                    edgeOffsets[x] = Math.min(x + 25 + 1, widthMax);
                }
                int pixel = pixels[rowOffset + edgeOffsets[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int nextRedInSum = redInSum + entry[0];
                int nextGreenInSum = greenInSum + entry[1];
                int nextBlueInSum = blueInSum + entry[2];
                redSum = nextRedSum + nextRedInSum;
                greenSum = nextGreenSum + nextGreenInSum;
                blueSum = nextBlueSum + nextBlueInSum;
                stackPointer++;
                stackPointer %= 51;
                int[] current = stack[stackPointer % 51];
                redOutSum = nextRedOutSum + current[0];
                greenOutSum = nextGreenOutSum + current[1];
                blueOutSum = nextBlueOutSum + current[2];
                redInSum = nextRedInSum - current[0];
                greenInSum = nextGreenInSum - current[1];
                blueInSum = nextBlueInSum - current[2];
                pixelIndex++;
            }
            rowOffset += width;
        }
        for (int x = 0; x < width; x++) {
            // Starting 25 rows above the top makes Math.max(0, rowStart) read row 0 for every
            // negative offset.
            int rowStart = width * -25;
            int blueSum = 0;
            int greenSum = 0;
            int redSum = 0;
            int blueInSum = 0;
            int blueOutSum = 0;
            int greenOutSum = 0;
            int redOutSum = 0;
            int greenInSum = 0;
            int redInSum = 0;
            for (int offset = -25; offset <= 25; offset++) {
                int sourceIndex = Math.max(0, rowStart) + x;
                int[] entry = stack[offset + 25];
                entry[0] = reds[sourceIndex];
                entry[1] = greens[sourceIndex];
                entry[2] = blues[sourceIndex];
                int weight = 26 - Math.abs(offset);
                redSum += reds[sourceIndex] * weight;
                greenSum += greens[sourceIndex] * weight;
                blueSum += blues[sourceIndex] * weight;
                if (offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                // rowStart stops growing once offset reaches heightMax, so the rows below the
                // bottom repeat the last row; with a height of 10, offsets 9 to 25 all read row 9.
                if (offset < heightMax) {
                    rowStart += width;
                }
            }
            int index = x;
            int stackPointer = 25;
            for (int y = 0; y < height; y++) {
                // The masking keeps the original alpha byte and replaces only the colour bytes
                // with the averaged values.
                pixels[index] = pixels[index] & ~0xffffff | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum];
                int nextRedSum = redSum - redOutSum;
                int nextGreenSum = greenSum - greenOutSum;
                int nextBlueSum = blueSum - blueOutSum;
                int[] entry = stack[(stackPointer - 25 + 51) % 51];
                int nextRedOutSum = redOutSum - entry[0];
                int nextGreenOutSum = greenOutSum - entry[1];
                int nextBlueOutSum = blueOutSum - entry[2];
                if (x == 0) {
                    // Row offsets are stored premultiplied by width and computed once on column 0
                    // for reuse by the later columns.
                    edgeOffsets[y] = Math.min(y + 26, heightMax) * width;
                }
                int nextIndex = edgeOffsets[y] + x;
                entry[0] = reds[nextIndex];
                entry[1] = greens[nextIndex];
                entry[2] = blues[nextIndex];
                int nextRedInSum = redInSum + entry[0];
                int nextGreenInSum = greenInSum + entry[1];
                int nextBlueInSum = blueInSum + entry[2];
                redSum = nextRedSum + nextRedInSum;
                greenSum = nextGreenSum + nextGreenInSum;
                blueSum = nextBlueSum + nextBlueInSum;
                stackPointer++;
                stackPointer %= 51;
                int[] current = stack[stackPointer];
                redOutSum = nextRedOutSum + current[0];
                greenOutSum = nextGreenOutSum + current[1];
                blueOutSum = nextBlueOutSum + current[2];
                redInSum = nextRedInSum - current[0];
                greenInSum = nextGreenInSum - current[1];
                blueInSum = nextBlueInSum - current[2];
                index += width;
            }
        }
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }
}
