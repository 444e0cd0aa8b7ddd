/*
 * Exposes one reader operation through a static INSTANCE, which must be assigned before use.
 * Calling through it while it is still null throws NullPointerException.
 */
package de.talnetia.simpletpa.libs.gson.internal;

import de.talnetia.simpletpa.libs.gson.stream.JsonReader;

import java.io.IOException;

public abstract class JsonReaderInternalAccess {

  public static JsonReaderInternalAccess INSTANCE;

  public abstract void promoteNameToValue(JsonReader reader)
      throws IOException;
}
