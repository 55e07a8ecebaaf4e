package com.lorvevex.applocker;

/**
 * The attribute sets that the app's own views read by index (declared in res/values/attrs.xml).
 */
public final class AppAttrs {

    public static final class StyleableIds {
        /**
         * 0 numbersTextColor, 1 backSpaceVisible, 2 showNumberText, 3 resetVisible.
         */
        public static final int[] DialpadView = R.styleable.DialpadView;
    }
}
