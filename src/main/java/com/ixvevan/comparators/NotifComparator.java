/*
 * Orders notifications newest first, with undated ones placed after all dated ones.
 */
package com.ixvevan.comparators;

import com.ixvevan.realmmodels.RealmNotif;

import java.util.Comparator;

/**
 * Newest notification first; ones without a creation date go last.
 */
public class NotifComparator implements Comparator<RealmNotif> {

    @Override
    public int compare(RealmNotif n1, RealmNotif n2) {
        if (n1.getCreated_at() == null || n2.getCreated_at() == null) {
            // E.g. only n1 undated gives 1, putting n1 after n2.
            return n1.getCreated_at() == null ? (n2.getCreated_at() == null ? 0 : 1) : -1;
        }
        return n2.getCreated_at().compareTo(n1.getCreated_at());
    }
}
