/*
 * Builds fresh lists of drawable resource ids for the lock-screen theme choices, one for pattern
 * themes and one for PIN themes. Each call creates a new list, copies its fixed array into it in
 * order and logs the sizes under the tag HNVV.
 */
package com.lorvevex.applocker.base;

import android.util.Log;

import com.lorvevex.applocker.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeIcons {

    public static final List<String> labels = new ArrayList<>();


    /**
     * Static List of Pattern Locker Icon Resource
     */
    public static List<Integer> getPatternIcons(){
        // A new list is made on every call, so callers can change the result without affecting
        // later calls.
        List<Integer> icons = new ArrayList<>();

        int[] patternIcons = new int[]{
                R.drawable.theme_pattern_1,
                R.drawable.theme_pattern_2,
                R.drawable.theme_pattern_3,
                R.drawable.theme_pattern_4,
                R.drawable.theme_pattern_5
        };

        // Logs the list size (0 here) followed by the array length with no separator between them,
        // for example "05".
        Log.d("HNVV", icons.size()+""+patternIcons.length);

        if (icons.size() < patternIcons.length){
            // Ids are added in array order, so index 0 holds theme_pattern_1 and index 4 holds
            // theme_pattern_5.
            for (int i=0; i < patternIcons.length; i++){
                icons.add(patternIcons[i]);
            }
        }

        return icons;
    }

    /**
     * Follows the same steps as getPatternIcons over the two PIN theme drawables and returns a new
     * two-element list.
     */
    public static List<Integer> getPinIcons(){
        List<Integer> icons = new ArrayList<>();

        int[] pinIcons = new int[]{
                R.drawable.theme_pin_1,
                R.drawable.theme_pin_2
        };

        Log.d("HNVV", icons.size()+""+pinIcons.length);

        if (icons.size() < pinIcons.length){
            for (int i=0; i < pinIcons.length; i++){
                icons.add(pinIcons[i]);
            }
        }

        return icons;
    }
}
