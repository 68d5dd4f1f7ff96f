/*
 * Connects a web page's file inputs to Android pickers. Each chooser callback stores the page's
 * result callback, and sometimes a camera output path, on the owning WebFragment. It then starts
 * an activity for result with a request code from WebConfig, and that result is delivered back to
 * the fragment. The callback must therefore be stored before the activity starts.
 * onShowFileChooser offers a gallery picker with an optional camera entry and uses
 * INPUT_FILE_REQUEST_CODE. The openFileChooser overloads take a single-Uri callback and use
 * FILECHOOSER_RESULTCODE.
 */
package com.obtavio.locweb.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

public class BWebChromeClient extends WebChromeClient {

    /**
     * Owning fragment; all callback and photo-path state is kept there rather than in this client.
     */
    private WebFragment mWebFragment;

    public BWebChromeClient(WebFragment mWebFragment) {
        super();
        this.mWebFragment = mWebFragment;
    }

    /**
     * Adds nothing to the base behaviour; progress is passed straight through.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        Intent takePictureIntent;
        try {
            // A pending callback is answered with null first, because the page waits for one
            // answer per request and an older request would otherwise never complete.
            if (mWebFragment.getmFilePathCallback() != null) {
                mWebFragment.getmFilePathCallback().onReceiveValue(null);
            }
            mWebFragment.setmFilePathCallback(filePathCallback);
            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // An output file is prepared only when some activity can handle image capture.
            if (takePictureIntent.resolveActivity(mWebFragment.getActivity()
                    .getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    // createImageFile has already stored the plain absolute path on the fragment,
                    // so this extra carries that form, not the "file:" form set just below.
                    takePictureIntent.putExtra("PhotoPath", mWebFragment.getmCameraPhotoPath());
                } catch (Exception ex) {
                    // Error occurred while creating the File
                    ex.printStackTrace();
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // Replaces the stored path with a "file:"-prefixed form; for example,
                    // /x/temp.png becomes file:/x/temp.png.
                    mWebFragment.setmCameraPhotoPath(
                            "file:" + photoFile.getAbsolutePath());
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                } else {
                    // Without an output file the camera entry is dropped, so the chooser offers
                    // only the gallery picker.
                    takePictureIntent = null;
                }
            }
        } catch (Exception e) {
            // Returning true even after a failure tells the WebView the app is handling the
            // chooser, so it shows none of its own, and the stored callback stays pending.
            e.printStackTrace();
            return true;
        }

        try {
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");
            // Holds zero or one camera intent, shown as an extra choice beside the content picker.
            Intent intentArray[];
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            // Delivered to the fragment's onActivityResult, which separates this path from the
            // openFileChooser path by INPUT_FILE_REQUEST_CODE.
            mWebFragment.startActivityForResult(chooserIntent, WebConfig.INPUT_FILE_REQUEST_CODE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    // 处理js中选择图片：打开图片选择器
    public void openFileChooser(ValueCallback<Uri> filePathCallback) {
        try {
            // The single-Uri callback goes into a different fragment field from the Uri[] callback
            // used by onShowFileChooser.
            mWebFragment.setmUploadMessage(filePathCallback);
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            mWebFragment.startActivityForResult(Intent.createChooser(i, "Image Chooser"), WebConfig.FILECHOOSER_RESULTCODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openFileChooser(ValueCallback filePathCallback, String acceptType) {
        try {
            mWebFragment.setmUploadMessage(filePathCallback);
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            mWebFragment.startActivityForResult(Intent.createChooser(i, "Image Chooser"), WebConfig.FILECHOOSER_RESULTCODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // "*" opens the camera, anything else opens the image chooser
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String capture, String acceptType) {
        // If acceptType is null, equals throws and the catch swallows it, so no picker opens while
        // the callback stays stored.
        try {
            mWebFragment.setmUploadMessage(filePathCallback);
            if (acceptType.equals("*")) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Camera output goes to a cameraTmp folder under external storage, named by the
                // current time in milliseconds (for example 1700000000000.jpg); the result of
                // mkdirs is not checked.
                File mediaStorageDir = new File(
                        Environment.getExternalStorageDirectory().toString() + "/cameraTmp");
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
                File outputImage = new File(mediaStorageDir,
                        System.currentTimeMillis() + ".jpg");
                Uri imageUri = Uri.fromFile(outputImage);
                mWebFragment.setmCameraPhotoPath(imageUri.toString());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                mWebFragment.startActivityForResult(Intent.createChooser(intent, "Image Browser"),
                        WebConfig.FILECHOOSER_RESULTCODE);
            } else {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                mWebFragment.startActivityForResult(
                        Intent.createChooser(i, "Image Chooser"), WebConfig.FILECHOOSER_RESULTCODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns the same temp.png in the external storage root, creating it if absent, so
     * each capture overwrites the last. It also stores the file's absolute path on the fragment. A
     * failed createNewFile is only printed and the file is still returned; null comes back only
     * when something else throws.
     */
    @SuppressLint("SdCardPath")
    private File createImageFile() {
        try {
            File imageFile = new File(Environment.getExternalStorageDirectory() + "/", "temp.png");
            String mCameraPhotoPath = imageFile.getAbsolutePath();
            mWebFragment.setmCameraPhotoPath(mCameraPhotoPath);
            if (!imageFile.exists()) {
                try {
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return imageFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
