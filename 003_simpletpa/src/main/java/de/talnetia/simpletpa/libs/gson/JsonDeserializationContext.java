/*
 * Passed to deserializers so that nested JSON elements become objects of a given type.
 */
package de.talnetia.simpletpa.libs.gson;

import java.lang.reflect.Type;

public interface JsonDeserializationContext {

  <T> T deserialize(JsonElement json, Type typeOfT)
      throws JsonParseException;
}
