/*
 * Checked exception type with no members of its own.
 */
package es.syterel.exceptions;

public final class FriendsException extends Exception {
}
