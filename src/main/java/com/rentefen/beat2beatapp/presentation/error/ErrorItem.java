/*
 * Wraps an error message for an error cell, either as a string resource id (ItemFromResources) or
 * as ready text (ItemFromString), each tagged with an ErrorItemFactory type code. In both kinds,
 * equality rests on the message and the lifespan only, so two items with the same text but
 * different type codes compare equal.
 */
package com.rentefen.beat2beatapp.presentation.error;

import com.google.android.gms.common.internal.Objects;

/**
 * Item of Error cell
 */
public interface ErrorItem {

    /**
     * Returns the int type code given at construction, such as GENERAL_ERROR (-1) or
     * BIRTHDAY_ERROR (2).
     */
    int getType();

    class ItemFromResources implements ErrorItem {

        /**
         * Lifespan in milliseconds; every ErrorItemFactory method passes 0.
         */
        private final long lifespan;
        private final int type;
        private int stringResId;

        ItemFromResources(@ErrorItemFactory.ErrorType int type, int stringResId, long lifespanMillis) {
            this.type = type;
            this.stringResId = stringResId;
            this.lifespan = lifespanMillis;
        }

        public int stringResId() {
            return stringResId;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ItemFromResources)) return false;
            ItemFromResources that = (ItemFromResources) o;
            // The type is left out of the comparison, which matches hashCode, since that also
            // hashes only the resource id and the lifespan.
            return stringResId == that.stringResId &&
                    lifespan == that.lifespan;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(stringResId, lifespan);
        }
    }

    class ItemFromString implements ErrorItem {

        private final long lifespan;
        private final int type;
        private String message;

        ItemFromString(@ErrorItemFactory.ErrorType int type, String message, long lifespanMillis) {
            this.type = type;
            this.message = message;
            this.lifespan = lifespanMillis;
        }

        public String messageString() {
            return message;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ItemFromString)) return false;
            ItemFromString that = (ItemFromString) o;
            // Objects.equal treats two null messages as equal, so a null message does not throw
            // here.
            return lifespan == that.lifespan &&
                    Objects.equal(message, that.message);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(message, lifespan);
        }
    }
}
