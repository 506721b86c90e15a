/*
 * Labels where TP came from. UNKNOWN is reported when no source has been pushed.
 */
package com.norlevex.dmzorganicprogression.progression;

public enum TPSource {
    UNKNOWN,
    COMBAT_HIT,
    COMBAT_KILL,
    PUNCH_MACHINE,
    QUEST,
    WISH,
    COMMAND
}
