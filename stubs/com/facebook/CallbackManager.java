/*
 * Stand-in for the Facebook SDK (a social sign-in service, not rebuilt here): the object the
 * share dialogs register their callbacks with.
 */
package com.facebook;

public interface CallbackManager {
    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
