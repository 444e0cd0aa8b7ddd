/*
 * Reads one number from a JsonReader and picks which Number type to return.
 */
package de.talnetia.simpletpa.libs.gson;

import de.talnetia.simpletpa.libs.gson.stream.JsonReader;

import java.io.IOException;

public interface ToNumberStrategy {

  Number readNumber(JsonReader in) throws IOException;
}
