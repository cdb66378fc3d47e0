package com.raltetix.rs.connection;

/**
 * Set on the engines by EngineBinder; the engines keep it while they are bound.
 */
public interface BindListener {
}
