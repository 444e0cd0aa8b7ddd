/*
 * Maps a reflected Java field to the name it gets in JSON.
 */
package de.talnetia.simpletpa.libs.gson;

import java.lang.reflect.Field;

public interface FieldNamingStrategy {

  String translateName(Field f);
}
