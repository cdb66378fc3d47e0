/*
 * Declares an empty public class with no members and no behavior.
 */
package com.raltetix.rs.activity.edit;

public final class PlaceholderClass
{
}
