/*
 * Declares an empty class with no fields or methods.
 */
package com.qualerex.dcyy.ui.fragments.user;

public class AreaSearchFragment {
}
