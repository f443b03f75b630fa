/*
 * Lists five authentication outcomes: logged in, cancelled, error, sent and logged out.
 */
package com.rentefen.beat2beatapp.domain.auth;

public enum AuthState {
  LOGGED, CANCEL,ERROR,SENT,LOGOUT
}
