// Stand-in for the maker's intent library: random number helper.
package com.xiaoyi.intentsdklibrary.Utils;

import java.util.Random;

public class MathUtils {
    private static final Random RANDOM = new Random();

    // A random int in [min, max].
    public static int randomNum(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
