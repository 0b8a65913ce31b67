/*
 * Declares CountryList as an empty public class with no fields or methods.
 */
package com.garrilor.dataset;

public class CountryList {
}
