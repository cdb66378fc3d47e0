package com.raltetix.rs.connection;

/**
 * The permission engine's package: its app name, package, the service class bound in it
 * (reference) and the installed version.
 */
public final class PermissionConfig {
	public String appName;
	public String packageName;
	public String reference;
	public int versionCode;

	public PermissionConfig(String appName, String packageName, String reference) {
		this.appName = appName;
		this.packageName = packageName;
		this.reference = reference;
	}
}
