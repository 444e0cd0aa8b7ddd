/*
 * Turns a T into a JSON element, using a context for nested values.
 */
package de.talnetia.simpletpa.libs.gson;

import java.lang.reflect.Type;

public interface JsonSerializer<T> {

  JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context);
}
