/*
 * Declares an empty generic class with one type parameter and no members.
 */
package com.dorrerio.extension;

public class Test<T> {
}
