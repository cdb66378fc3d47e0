/*
 * Single-method test of whether a package name is accepted.
 */
package com.raltetix.rs.connection;

interface PackageMatcher {
    boolean matches(String packageName);
}
