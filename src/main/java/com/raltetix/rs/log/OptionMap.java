package com.raltetix.rs.log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values kept in the order they were put; build() writes them as name=value pairs joined by
 * '&', the form body of the gateway requests and the text of the engine's connection key. Values
 * are written as given (callers URL-encode what needs it); a null value is written empty.
 */
public final class OptionMap {
	private final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
	private String committed = "";

	public final void put(String name, Object value) {
		values.put(name, value);
	}

	public final void clear() {
		values.clear();
	}

	public final String build() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=');
			if (entry.getValue() != null) {
				sb.append(String.valueOf(entry.getValue()));
			}
		}
		return sb.toString();
	}

	/** Fixes the current values as the text toString() gives and returns it. */
	public final String commit() {
		committed = build();
		return committed;
	}

	@Override
	public String toString() {
		return committed;
	}
}
