/*
 * Stand-in for the Facebook SDK (a social sign-in service, not rebuilt here): its error type.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
}
