/*
 * Converts a JSON element into a T, using a context for nested values, and may throw
 * JsonParseException.
 */
package de.talnetia.simpletpa.libs.gson;

import java.lang.reflect.Type;

public interface JsonDeserializer<T> {

  T deserialize(
      JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException;
}
