package com.raltetix.rs.connection;

/**
 * Accepts a package name that contains either prefix, unless containsNttAndRsperm or isEnginePackage returns true
 * for it.
 */
final class PackageFilter implements PackageMatcher {
    final EngineBinder binder;

    PackageFilter(EngineBinder engineBinder) {
        this.binder = engineBinder;
    }

    @Override
    public final boolean matches(String packageName) {
        // packageName must not be null, because String.contains throws NullPointerException on
        // null.
        return (packageName.contains("com.raltetix.rsperm") || packageName.contains("com.raltetix.engine")) && !EngineBinder.containsNttAndRsperm(packageName) && !EngineBinder.isEnginePackage(packageName);
    }
}
