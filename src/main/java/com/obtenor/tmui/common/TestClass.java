/*
 * Declares an empty public class with no fields or methods.
 */
package com.obtenor.tmui.common;

public class TestClass {
}
