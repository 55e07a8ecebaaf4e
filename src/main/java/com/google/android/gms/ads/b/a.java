/*
 * Declares seven integer constants, s1 to s7, in the nested Ids holder; no code here reads or
 * changes them.
 */
package com.google.android.gms.ads.b;

public final class a {

    public static final class Ids {
        public static final int s1 = 2131558500;
        public static final int s2 = 2131558501;
        public static final int s3 = 2131558502;
        public static final int s4 = 2131558503;
        public static final int s5 = 2131558504;
        public static final int s6 = 2131558505;
        public static final int s7 = 2131558506;
    }
}
