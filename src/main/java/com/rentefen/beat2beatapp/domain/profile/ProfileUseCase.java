/*
 * Holds a repository passed to its constructor and declares no operations that use it.
 */
package com.rentefen.beat2beatapp.domain.profile;

import com.rentefen.beat2beatapp.data.Repository;

@Deprecated
public class ProfileUseCase {

    private final Repository repository;

    public ProfileUseCase(Repository repository) {
        this.repository = repository;
    }
}
