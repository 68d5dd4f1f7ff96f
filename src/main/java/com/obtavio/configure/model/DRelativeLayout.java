/*
 * Adds no fields or methods; all its settings come from DView.
 */
package com.obtavio.configure.model;

import java.io.Serializable;

public class DRelativeLayout extends DView implements Serializable {
}
