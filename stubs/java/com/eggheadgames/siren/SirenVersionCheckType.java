/*
 * Stand-in for Siren's com.eggheadgames.siren.SirenVersionCheckType (not served). When
 * checkVersion looks for a new version: IMMEDIATELY checks on every call.
 */
package com.eggheadgames.siren;

/**
 * Lacks the library's DAILY and WEEKLY.
 */
public enum SirenVersionCheckType {
    IMMEDIATELY
}
