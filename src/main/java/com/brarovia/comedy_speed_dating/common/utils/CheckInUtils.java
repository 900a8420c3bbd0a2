/*
 * Picks which event round the check-in flow should treat as current from a set of rounds, reading
 * their m_state, m_round and m_is_fake fields. For finished rounds it also checks whether the
 * locally stored profile has already sent its result. It reads that profile from the persistent
 * realm cached by RealmUtils, so it must run on the thread that first opened that realm.
 */
package com.brarovia.comedy_speed_dating.common.utils;

import android.support.annotation.NonNull;

import com.brarovia.comedy_speed_dating.common.model.RLMEventRound;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;

import io.realm.RealmResults;
import io.realm.Sort;

public class CheckInUtils {

    /**
     * Order of choice: a RUNNING round if there is one. Otherwise, when DONE rounds exist, the one
     * with the highest m_round, replaced by the lowest IDLE round if the local user already sent a
     * result for it or it is fake. When no round is DONE, the lowest non-fake IDLE round. Returns
     * null when no candidate is found. Example: rounds 1 and 2 are DONE and round 3 is IDLE, and
     * the user is the first user of round 2 with a result sent; the method returns round 3.
     */
    public static RLMEventRound getCurrentEventRound(@NonNull RealmResults<RLMEventRound> event_rounds) {

        RLMEventRound current_event_round = event_rounds.where().equalTo("m_state", "RUNNING").findFirst();

        if (current_event_round == null) {
            RealmResults<RLMEventRound> rounds = event_rounds.where().equalTo("m_state", "DONE").findAll();
            if (rounds.size() > 0) {
                current_event_round = rounds.sort("m_round", Sort.DESCENDING).first();

                if (current_event_round == null) {
                    RealmResults<RLMEventRound> idle_rounds = event_rounds.where().equalTo("m_state", "IDLE").findAll();
                    if (idle_rounds.size() > 0) {
                        current_event_round = idle_rounds.sort("m_round", Sort.ASCENDING).first();
                    }
                } else {
                    //check if already was meeting before
                    RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
                    if (profile != null) {
                        // && binds tighter than ||, so each side pairs a user id with that same
                        // user's result flag.
                        if (current_event_round.getM_first_user_id() == profile.getM_id() && current_event_round.isM_is_first_user_result_sent() ||
                                current_event_round.getM_second_user_id() == profile.getM_id() && current_event_round.isM_is_second_user_result_sent()) {
                            current_event_round = null;

                            RealmResults<RLMEventRound> idle_rounds = event_rounds.where().equalTo("m_state", "IDLE").findAll();
                            if (idle_rounds.size() > 0) {
                                current_event_round = idle_rounds.sort("m_round", Sort.ASCENDING).first();
                            }
                        } else if(current_event_round.isM_is_fake()){
                            current_event_round = null;

                            RealmResults<RLMEventRound> idle_rounds = event_rounds.where().equalTo("m_state", "IDLE").findAll();
                            if (idle_rounds.size() > 0) {
                                current_event_round = idle_rounds.sort("m_round", Sort.ASCENDING).first();
                            }
                        }
                    } else {
                        // Without a stored profile the result flags can't be checked, so no round
                        // is returned.
                        current_event_round = null;
                    }
                }
            } else {
                RealmResults<RLMEventRound> idle_rounds = event_rounds.where().equalTo("m_state", "IDLE").and().equalTo("m_is_fake", false).findAll();
                if (idle_rounds.size() > 0) {
                    current_event_round = idle_rounds.sort("m_round", Sort.ASCENDING).first();
                }
            }
        }

        return current_event_round;
    }

}
