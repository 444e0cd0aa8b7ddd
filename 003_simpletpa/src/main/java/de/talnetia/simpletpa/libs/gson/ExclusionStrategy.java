/*
 * Lets callers decide which fields and classes are left out during JSON conversion.
 */
package de.talnetia.simpletpa.libs.gson;

public interface ExclusionStrategy {

  boolean shouldSkipField(FieldAttributes f);

  boolean shouldSkipClass(Class<?> clazz);
}
