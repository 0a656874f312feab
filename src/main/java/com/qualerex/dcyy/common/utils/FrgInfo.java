/*
 * Declares an empty class with no fields or methods.
 */
package com.qualerex.dcyy.common.utils;

public class FrgInfo {
}
