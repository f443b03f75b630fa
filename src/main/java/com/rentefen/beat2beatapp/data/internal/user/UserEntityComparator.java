/*
 * Orders users alphabetically by name, ignoring letter case.
 */
package com.rentefen.beat2beatapp.data.internal.user;

import java.util.Comparator;

public class UserEntityComparator implements Comparator<UserEntity> {
    @Override
    public int compare(UserEntity lhs, UserEntity rhs) {
        // "anna" and "Anna" compare as equal; a null name on either side throws
        // NullPointerException.
        return lhs.name.compareToIgnoreCase(rhs.name);
    }
}
