/*
 * Stand-in for Siren's com.eggheadgames.siren.SirenAlertType (not served). How the update dialog
 * asks: FORCE offers only "Update" and cannot be dismissed; OPTION offers "Update" and "Later".
 */
package com.eggheadgames.siren;

/**
 * Lacks the library's SKIP and NONE.
 */
public enum SirenAlertType {
    FORCE,
    OPTION
}
