package com.ixvevan.ui.myjyves.adapter

import com.ixvevan.realmmodels.RealmTeam

import io.realm.RealmList

/**
 * Linear scan by id; an empty list returns false.
 */
private fun RealmList<RealmTeam>.containsTeamId(teamId: Int): Boolean {
    for (team in iterator()) {
        if (team.id == teamId) {
            return true
        }
    }
    return false

}
