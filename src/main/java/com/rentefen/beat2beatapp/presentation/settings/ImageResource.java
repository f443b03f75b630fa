/*
 * Models a profile image either as a Local entry holding only a path or as a Remote entry holding
 * an id and a path, with value equality so entries with the same fields compare equal in maps and
 * lists.
 */
package com.rentefen.beat2beatapp.presentation.settings;

import com.google.common.base.Objects;

import io.reactivex.annotations.NonNull;

public interface ImageResource {


    String providePath();

    String provideId();

    class Local implements ImageResource {

        @NonNull
        private final String path;

        public Local(@NonNull final String path) {
            this.path = path;
        }

        @Override
        public String providePath() {
            return path;
        }

        /**
         * Local entries carry no id, so this always throws a RuntimeException; callers must check
         * the type before asking for an id.
         */
        @Override
        public String provideId() {
            throw new RuntimeException("Not present for this type");
        }

        @Override
        public boolean equals(final Object object) {
            if (this == object) return true;
            if (!(object instanceof Local)) return false;
            final Local that = (Local) object;
            return Objects.equal(path, that.path);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(path);
        }
    }

    class Remote implements ImageResource {

        @NonNull
        final String id;
        @NonNull
        private final String path;

        /**
         * The constructor is package-private, so Remote entries can only be built from inside this
         * package.
         */
        Remote(@NonNull final String id,
               @NonNull final String path) {
            this.id = id;
            this.path = path;
        }


        @Override
        public String providePath() {
            return path;
        }

        @Override
        public String provideId() {
            return id;
        }

        @Override
        public boolean equals(final Object object) {
            if (this == object) return true;
            if (!(object instanceof Remote)) return false;
            final Remote that = (Remote) object;
            // Both id and path must match, and hashCode uses the same two fields, so equal Remote
            // entries hash alike.
            return Objects.equal(id, that.id) &&
                    Objects.equal(path, that.path);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(id, path);
        }
    }
}
