/*
 * Names five profile view actions as plain enum constants without fields or methods.
 */
package com.rentefen.beat2beatapp.presentation.profile;

public enum ProfileViewAction {
    ACTION_TOP_PICKS,
    ACTION_MATCHES,
    ACTION_DEFAULT,
    ACTION_MATCHES_ACCEPTED,
    ACTION_CHAT
}
