/*
 * Stand-in for the Facebook SDK (a social sign-in service, not rebuilt here): the outcome of a
 * share or invite.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
