/*
 * Base for the response wrappers here, supplying one shared public flag string.
 */
package com.ixrilia.slaughter.bean;

/**
 * 基本返回值
 *
 */
public class BaseEntity {

    public String flag;

}
