package com.raltetix.rs.ui;

public final class ListEntry {
	public String date;
	public String[] times;
}
