/*
 * Reports whether a position is one of 28 to 32. It fills a static list with those five values the
 * first time it finds the list empty, then checks membership on every call.
 */
package com.belrivan.dc.external.config;

import java.util.ArrayList;

/**
 * 判断广告位
 */
public class PositionFilter {
    private static final ArrayList<Integer> specialPositions = new ArrayList();

    public static boolean isSpecialPosition(int position) {
        if (specialPositions.size() == 0) {
            specialPositions.add(28);
            specialPositions.add(29);
            specialPositions.add(30);
            specialPositions.add(31);
            specialPositions.add(32);
        }
        return specialPositions.contains(position);
    }
}
