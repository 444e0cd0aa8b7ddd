/*
 * Turns objects into JSON elements, with or without an explicit source type.
 */
package de.talnetia.simpletpa.libs.gson;

import java.lang.reflect.Type;

public interface JsonSerializationContext {

  JsonElement serialize(Object src);

  JsonElement serialize(Object src, Type typeOfSrc);
}
