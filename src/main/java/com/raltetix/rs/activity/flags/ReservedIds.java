/*
 * Declares an empty final class with no members beyond its implicit constructor.
 */
package com.raltetix.rs.activity.flags;

public final class ReservedIds {
}
