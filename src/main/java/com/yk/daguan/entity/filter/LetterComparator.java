/*
 * Orders contacts by the upper-cased first character of their index, so "b…" and "B…" sort
 * together and two entries with the same initial compare equal.
 */
package com.yk.daguan.entity.filter;

import com.yk.daguan.entity.MyContacts;

import java.util.Comparator;

public class LetterComparator implements Comparator<MyContacts> {

    @Override
    public int compare(MyContacts lhs, MyContacts rhs) {

        // 根据拼音进行排序
        if(lhs!=null&&rhs!=null){
            // Each index must be non-null and non-empty, because substring(0, 1) throws on an
            // empty string.
            String target1 = lhs.getIndex().substring(0, 1).toUpperCase();
            String target2 = rhs.getIndex().substring(0, 1).toUpperCase();
            return target1.compareTo(target2);
        }

        // If either contact is null, the pair counts as equal.
        return 0;
    }
}
