/*
 * Carries the reply body of the block-user request; the remote datasource's blockUser emits its
 * success flag.
 */
package com.rentefen.beat2beatapp.data.external.users;

public class BlockResult {

    public boolean success;
}
