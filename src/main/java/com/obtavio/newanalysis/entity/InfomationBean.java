package com.obtavio.newanalysis.entity;

/**
 * A user's profile in the information replies.
 */
public class InfomationBean {
}
