/*
 * Callbacks through which UnZipManager's handler reports copy results, unzip progress, completion
 * and errors.
 */
package com.obtavio.newanalysis.fileunzip;

public interface OnUnZipListener {
    void unZipPrecent(float prec);

    void unZipComplete();

    void unZipError();

    void copyZipComplete();

    void copyZipError();
}
