package com.yk.daguan.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.yk.daguan.entity.MyContacts;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Reads the phone's address book (needs READ_CONTACTS).
 */
public class ContactUtils {

    /**
     * One entry per name and phone number in the address book, with blanks and dashes removed
     * from the number. The index is the upper-case first letter of the name's pinyin, or "#" when
     * the name does not start with a letter. An empty list when the contacts cannot be read.
     */
    public static ArrayList<MyContacts> getAllContacts(Context context) {
        ArrayList<MyContacts> contacts = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Phone rows are one per number, so a contact with two numbers gives two entries. The
            // projection's order matches getString(0) and getString(1).
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            if (cursor == null) {
                return contacts;
            }
            Set<String> seen = new HashSet<>();
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String phone = cursor.getString(1);
                if (TextUtils.isEmpty(phone)) {
                    continue;
                }
                // e.g. "010-1234 5678" becomes "01012345678", so differently spaced copies of a
                // number compare equal.
                phone = phone.replaceAll("[\\s-]", "");
                if (TextUtils.isEmpty(name)) {
                    // A nameless number is listed under the number itself, and its index comes
                    // from that.
                    name = phone;
                }
                // The key joins name and cleaned number, so the same number saved twice under one
                // name is listed once.
                if (!seen.add(name + "|" + phone)) {
                    continue;
                }
                MyContacts contact = new MyContacts();
                contact.setName(name);
                contact.setPhone(phone);
                contact.setIndex(getIndex(name));
                contacts.add(contact);
            }
        } catch (SecurityException e) {
            // READ_CONTACTS not granted.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    private static String getIndex(String name) {
        String pinyin = PingYinUtil.getPingYin(name);
        if (!TextUtils.isEmpty(pinyin)) {
            // Upper-casing before the range check lets a lower-case pinyin start count as a
            // letter.
            char first = Character.toUpperCase(pinyin.charAt(0));
            if (first >= 'A' && first <= 'Z') {
                return String.valueOf(first).toUpperCase(Locale.ROOT);
            }
        }
        return "#";
    }
}
