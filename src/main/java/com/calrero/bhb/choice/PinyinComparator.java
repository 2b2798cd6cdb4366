/*
 * Sorts NameCodeForm entries by their index letter, then by name within a letter, placing "@"
 * entries first and "#" entries last.
 */
package com.calrero.bhb.choice;

import com.calrero.bhb.model.NameCodeForm;
import com.calrero.swift.util.StringUtils;

import java.util.Comparator;

/**
 * 行业城市科室比较器
 */
public class PinyinComparator implements Comparator<NameCodeForm> {

    @Override
    public int compare(NameCodeForm s1, NameCodeForm s2) {
        int result = 0;
        if (s1 != null && s2 != null) {
            // A "@" on the left or a "#" on the right is checked first, so two "@" entries give -1
            // in either order; null items and blank letters compare as equal (0).
            if ("@".equals(s1.getLetter()) || "#".equals(s2.getLetter())) {
                result = -1;
            } else if ("#".equals(s1.getLetter()) || "@".equals(s2.getLetter())) {
                result = 1;
            } else if (!StringUtils.isBlank(s1.getLetter()) && !StringUtils.isBlank(s2.getLetter())) {
                result = s1.getLetter().compareTo(s2.getLetter());
                if (result == 0) {
                    result = s1.getName().compareTo(s2.getName());
                }
            }
        }
        return result;
    }
}
