package com.obtavio.newanalysis.entity;

/**
 * The record the server stored from an upload.
 */
public class UpLoadImgBean {
}
