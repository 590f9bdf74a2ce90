// Random integer in a closed range.
package com.seldato.uservoice.Util;

import java.util.Random;

public class RandomUtil {
    private static final Random RANDOM = new Random();

    public static int getRandomNum(int min, int max) {
        // Both ends count: min 3 and max 5 give nextInt(3), so the result is 3, 4 or 5. A max
        // below min makes nextInt throw.
        return min + RANDOM.nextInt(max - min + 1);
    }
}
