/*
 * Message codes and Bundle keys that UnZipManager's handler switches on: ints from 10000 for the
 * start, progress, finish and error of unzipping, plus the copy and delete stages, and string keys
 * for a percent value and an error text.
 */
package com.obtavio.newanalysis.fileunzip;

public class CompressStatus {
    /**
     * Key for the integer percent in a HANDLING message; the handler reads the literal "PERCENT",
     * so the two texts must stay equal.
     */
    public static final String PERCENT = "PERCENT";
    public static final String ERROR_COM = "ERROR";

    public static final int START = 10000;
    public static final int HANDLING = 10001;
    public static final int COMPLETED = 10002;
    public static final int ERROR = 10003;

    public static final int ZIP_ERROR = 10004;

    public static final int FIRST_COPY_START = 10005;
    public static final int FIRST_COPY_COMPLETED = 10006;
    public static final int FIRST_COPY_ERROR = 10007;

    public static final int FIRST_DELETE_FILE_START = 10008;
    public static final int FIRST_DELETE_FILE_COMPLETED = 10009;
    public static final int FIRST_DELETE_FILE_ERROR = 10010;


}
