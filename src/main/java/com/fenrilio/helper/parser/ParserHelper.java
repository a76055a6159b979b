/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenrilio.helper.parser;

public class ParserHelper  {
}
