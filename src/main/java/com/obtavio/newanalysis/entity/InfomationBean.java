package com.obtavio.newanalysis.entity;

import java.io.Serializable;

/**
 * A user's profile in the information replies.
 */
public class InfomationBean implements Serializable {
}
