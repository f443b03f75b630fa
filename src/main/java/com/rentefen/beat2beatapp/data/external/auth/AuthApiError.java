/*
 * Holds the message, code and id of an API error, matched to JSON keys by field name.
 */
package com.rentefen.beat2beatapp.data.external.auth;

public class AuthApiError {
    public String message;
    public String code;
    public String id;
}
