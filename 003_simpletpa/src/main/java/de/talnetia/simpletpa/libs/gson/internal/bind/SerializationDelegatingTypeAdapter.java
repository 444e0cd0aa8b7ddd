/*
 * A TypeAdapter that also exposes the adapter it hands serialization over to.
 */
package de.talnetia.simpletpa.libs.gson.internal.bind;

import de.talnetia.simpletpa.libs.gson.TypeAdapter;

public abstract class SerializationDelegatingTypeAdapter<T>
    extends TypeAdapter<T> {

  public abstract TypeAdapter<T> getSerializationDelegate();
}
