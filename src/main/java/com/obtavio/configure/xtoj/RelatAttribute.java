/*
 * Serializable holder for three public mutable values (a current id, an attribute name and a
 * target id), each set by the constructor.
 */
package com.obtavio.configure.xtoj;

import java.io.Serializable;

/**
 * 记录当前元素、属性与目标元素之间的关联
 */
public class RelatAttribute implements Serializable{
    public int currentId;
    public String attribute;
    public int targetId;

    public RelatAttribute(int currentId, String attribute, int targetId) {
        this.currentId = currentId;
        this.attribute = attribute;
        this.targetId = targetId;
    }
}
