/*
 * Empty base class whose subclasses inherit Serializable and nothing else.
 */
package com.qualerex.dcyy.common.bean.entity;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
