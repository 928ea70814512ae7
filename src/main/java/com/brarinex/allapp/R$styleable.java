/*
 * Exposes a single public int array, filled once with six fixed values in a static initializer.
 */
package com.brarinex.allapp;

public final class R$styleable {
    public static final int[] PageIndicator;

    static {
        PageIndicator = new int[] {
        	2130771969,
        	2130771970,
        	2130771971,
        	2130771972,
        	2130771973,
        	2130771974
        };

    }
}
