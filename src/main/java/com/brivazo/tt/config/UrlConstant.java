/*
 * The class declares no members, so nothing can be read from it.
 */
package com.brivazo.tt.config;

public class UrlConstant {
}
