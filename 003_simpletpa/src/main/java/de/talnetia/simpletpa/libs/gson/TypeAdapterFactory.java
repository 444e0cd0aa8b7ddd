/*
 * Builds a TypeAdapter for a requested type, given the Gson instance.
 */
package de.talnetia.simpletpa.libs.gson;

import de.talnetia.simpletpa.libs.gson.reflect.TypeToken;

public interface TypeAdapterFactory {

  <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
