/*
 * Builds and returns a new T, taking no arguments.
 */
package de.talnetia.simpletpa.libs.gson.internal;

public interface ObjectConstructor<T> {

  T construct();
}
