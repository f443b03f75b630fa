/*
 * Search preferences: a distance, the accepted genders as strings, and a minimum and maximum age.
 * equals and hashCode both use all four fields, so Search objects with the same values compare
 * equal and hash alike.
 */
package com.rentefen.beat2beatapp.domain.auth;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Search {

    @SerializedName("distance")
    int distance;
    @SerializedName("genders")
    List<String> genders;
    @SerializedName("minAge")
    int minAge;
    @SerializedName("maxAge")
    int maxAge;

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getGenders() and affect equality.
     */
    public Search(int distance, List<String> genderListString, int minAge, int maxAge) {
        this.distance = distance;
        this.genders = genderListString;
        this.minAge = minAge;
        this.maxAge = maxAge;
    }

    public int getDistance() {
        return distance;
    }

    public int getMinAge() {
        return minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public List<String> getGenders() {
        return genders;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Search)) return false;
        Search search = (Search) o;
        // genders are compared with Guava Objects.equal, which treats two nulls as equal. List
        // equality depends on order, so [a, b] differs from [b, a].
        return distance == search.distance &&
                minAge == search.minAge &&
                maxAge == search.maxAge &&
                Objects.equal(genders, search.genders);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares.
        return Objects.hashCode(distance, minAge, maxAge, genders);
    }

    @Override
    public String toString() {
        return "Search{" +
                "distance=" + distance +
                ", minAge=" + minAge +
                ", maxAge=" + maxAge +
                ", genders=" + genders +
                '}';
    }
}
