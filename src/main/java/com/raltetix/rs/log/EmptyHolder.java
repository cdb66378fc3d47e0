/*
 * Declares a public final class with no declared members.
 */
package com.raltetix.rs.log;

public final class EmptyHolder {
}
