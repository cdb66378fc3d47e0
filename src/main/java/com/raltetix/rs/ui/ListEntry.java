package com.raltetix.rs.ui;

public final class ListEntry {
	public String title;
	public String[] entries;
}
