/*
 * Supplies a new instance for the requested type when asked.
 */
package de.talnetia.simpletpa.libs.gson;

import java.lang.reflect.Type;

public interface InstanceCreator<T> {

  T createInstance(Type type);
}
