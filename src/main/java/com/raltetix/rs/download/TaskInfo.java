/*
 * Plain holder for one package entry: its name, description, URL, file path, checksum, version
 * code and display flags.
 */
package com.raltetix.rs.download;

public final class TaskInfo
{
  boolean active = false;
  boolean checked = false;
  public String description = "";
  boolean selected;
  String filePath = "";
  String checksum = "";
  public String packageName = "";
  boolean visible = true;
  String url = "";
  String path;
  int versionCode;
}
