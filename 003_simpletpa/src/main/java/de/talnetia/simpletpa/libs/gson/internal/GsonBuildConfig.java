/*
 * Holds a version constant, and its private constructor keeps the class from being instantiated.
 */
package de.talnetia.simpletpa.libs.gson.internal;

public final class GsonBuildConfig {

  public static final String VERSION = "2.10.1";

  private GsonBuildConfig() {}
}
