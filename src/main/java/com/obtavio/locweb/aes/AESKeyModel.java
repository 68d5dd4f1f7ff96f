/*
 * Encrypts with AES in ECB mode with PKCS5 padding, either a string to upper-case hex and back or
 * a whole stream prefixed with the marker. Every operation builds a fresh Cipher through the
 * shared helper, so no cipher state carries over between calls. The only state is the pair of file
 * paths, which encryptionFile needs set first through the two setters. Stream and file encryption
 * all go through encryptionOutputStream, while the three decrypting members always throw
 * UnsupportedOperationException.
 */
package com.obtavio.locweb.aes;

import com.obtavio.basic.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the local web service: strings (the stored cookie) both ways, and the service's own
 * scripts one way. An encrypted script starts with the marker "trcryptrue", which
 * FileCommController.JsFromLocService looks for. Those scripts are hidden on purpose, and this
 * build carries no decoder for them: the decrypting stream and file members refuse.
 */
public class AESKeyModel {
    /**
     * Written as UTF-8 bytes ahead of the ciphertext, so an encrypted stream is these ten bytes
     * followed by a whole number of 16-byte AES blocks.
     */
    public static final String MARKER = "trcryptrue";
    private static final String REFUSAL = "the service's encrypted scripts are not decrypted by this build";
    /**
     * Used only by encryptionFile, which opens both paths, so both must be set before it runs.
     */
    private String srcFile;
    private String destionFile;

    /**
     * A new random 128-bit key; callers may overwrite it with a fixed one.
     */
    public byte[] initSecretKey() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            return generator.generateKey().getEncoded();
        } catch (Exception e) {
            return new byte[16];
        }
    }

    /**
     * The bytes encrypted with the key, as upper-case hex.
     */
    public String AESEncryStr(SecretKeySpec key, byte[] data) throws Exception {
        // PKCS5 always adds at least one byte of padding, so 16 input bytes become 32 encrypted
        // bytes, which are 64 hex characters.
        return StringUtils.byteArrayToHexString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data));
    }

    /**
     * Reverses AESEncryStr.
     */
    public String AESDecryStr(SecretKeySpec key, String hex) throws Exception {
        // The hex is turned back to bytes, decrypted, and read as UTF-8, so the key must be the
        // one used by AESEncryStr.
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(StringUtils.hexStringToByteArray(hex)), Charset.forName("UTF-8"));
    }

    /**
     * The marker and the encrypted input, read whole, so that available() gives the full length.
     */
    public InputStream encryptionInputStream(SecretKeySpec key, InputStream input) throws Exception {
        // The whole encrypted result is held in memory before it is wrapped, so memory use grows
        // with the input size.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        encryptionOutputStream(key, input, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    public void encryptionOutputStream(SecretKeySpec key, InputStream input, OutputStream output) throws Exception {
        // The input is read to its end in 4096-byte pieces because doFinal encrypts everything in
        // one call; neither stream is closed here, so the caller owns both.
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = input.read(buffer)) != -1) {
            plain.write(buffer, 0, len);
        }
        // The marker goes out before the ciphertext, so a reader can tell an encrypted script from
        // a plain one by its first bytes.
        output.write(MARKER.getBytes(Charset.forName("UTF-8")));
        output.write(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.toByteArray()));
        output.flush();
    }

    public void setSrcFile(String srcFile) {
        this.srcFile = srcFile;
    }

    public void setDestionFile(String destionFile) {
        this.destionFile = destionFile;
    }

    /**
     * Try-with-resources closes both files even if encryption throws; the destination is created
     * or emptied when it is opened, before any bytes are read.
     */
    public void encryptionFile(SecretKeySpec key) throws Exception {
        try (InputStream input = new FileInputStream(srcFile); OutputStream output = new FileOutputStream(destionFile)) {
            encryptionOutputStream(key, input, output);
        }
    }

    public InputStream descryptionInputStream(SecretKeySpec key, InputStream input) {
        throw new UnsupportedOperationException(REFUSAL);
    }

    public void descryptionOutputStream(SecretKeySpec key, InputStream input, OutputStream output) {
        throw new UnsupportedOperationException(REFUSAL);
    }

    public void descryptionFile(SecretKeySpec key) {
        throw new UnsupportedOperationException(REFUSAL);
    }

    /**
     * A new Cipher is made for each call, so no mode or state is shared between calls; ECB takes
     * no IV, so the same key and bytes always give the same ciphertext.
     */
    private static Cipher cipher(int mode, SecretKeySpec key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, key);
        return cipher;
    }
}
