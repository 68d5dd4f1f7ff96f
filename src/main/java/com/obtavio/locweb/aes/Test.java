/*
 * Encrypts and decrypts files with AES under a fixed 16-byte key that each method copies into the
 * shared mKey buffer before wrapping it in a SecretKeySpec. Each public or package method opens
 * the source and destination, builds an AESKeyModel, and hands it the key, either with the file
 * paths or with open streams. The InputStream variants pull ciphered bytes from the wrapped stream
 * themselves and write them out in 5 KB chunks. main runs encryption and then decryption, and
 * decryption reads the file that encryption has just written.
 */
package com.obtavio.locweb.aes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.spec.SecretKeySpec;

public class Test {

	/**
	 * Timestamps are printed before encryption, between the two steps and after decryption, so the
	 * gaps show how long each step took.
	 */
	public static void main(String[] args) {
		//加密文件
		Test test = new Test();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.sssssssss");
		Date curDate = new Date();
		System.out.println(formatter.format(curDate));
		test.AESEncryInputStream("D:/Temp/localServer/adb/js/server/update.js","D:/Temp/localServer/adb/js/server/updateEn.js");
		formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.sssssssss");
		curDate = new Date();
		System.out.println(formatter.format(curDate));
		//解密文件
		test.AESDecryInputStream("D:/Temp/localServer/adb/js/server/updateEn.js","D:/Temp/localServer/adb/js/server/updateDe.js");
		formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.sssssssss");
		curDate = new Date();
		System.out.println(formatter.format(curDate));
	}

	/**
	 * Sixteen bytes is the AES-128 key length. Every method overwrites the whole buffer before
	 * using it, so the field holds no state that carries over from one call to the next.
	 */
	private byte[] mKey = new byte[16];

	/**
	 * @Title: Encry
	 * @Description: 加密文件
	 * @param srcFile
	 * @param dstFile
	 * @return void
	 */
	public void AESEncry(String srcFile, String dstFile) {
		File sFile = new File(srcFile);
		// A missing source or a directory only prints a message and returns, so no destination
		// file is created.
		if (sFile.exists() == false || sFile.isDirectory()) {
			System.out.println(srcFile + " is not exist!");
			return;
		}
		AESKeyModel model = new AESKeyModel();
		model.setSrcFile(srcFile);
		model.setDestionFile(dstFile);
		char[] key = {'K', 'E', 'Y', '_', 'P', 'L', 'A', 'C', 'E',
				'H', 'O', 'L', 'D', 'E', 'R', '_', '1'};
		// The char array has 17 entries, but only the first 16 are copied so that the key stays 16
		// bytes long. The (byte) cast keeps the low 8 bits, which leaves these ASCII letters
		// unchanged.
		for (int i = 0; i < 16; i++) {
			mKey[i] = (byte)key[i];
		}
		// Any failure is printed and swallowed, so the caller cannot tell whether the file was
		// written.
		try {
			model.encryptionFile(new SecretKeySpec(mKey, "AES"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Title: Decry
	 * @Description: 解密文件
	 * @param srcFile
	 * @param dstFile
	 * @return void
	 */
	void AESDecry(String srcFile, String dstFile) {
		File sFile = new File(srcFile);
		if (sFile.exists() == false || sFile.isDirectory()) {
			System.out.println(srcFile + " is not exist!");
			return;
		}
		AESKeyModel model = new AESKeyModel();
		model.setSrcFile(srcFile);
		model.setDestionFile(dstFile);
		char[] key = {'K', 'E', 'Y', '_', 'P', 'L', 'A', 'C', 'E',
				'H', 'O', 'L', 'D', 'E', 'R', '_', '1'};
		for (int i = 0; i < 16; i++) {
			mKey[i] = (byte)key[i];
		}
		try {
			model.descryptionFile(new SecretKeySpec(mKey, "AES"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void AESEncryOutputStream(String srcFile, String dstFile) {
		File file = new File(dstFile);
		// An IOException from createNewFile is only printed, and the method still goes on to open
		// the FileOutputStream.
		if(file.exists() == false)
		{
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			FileInputStream input = new FileInputStream(new File(srcFile));
			FileOutputStream output = new FileOutputStream(new File(dstFile));			
			AESKeyModel model = new AESKeyModel();
			char[] key = {'K', 'E', 'Y', '_', 'P', 'L', 'A', 'C', 'E',
					'H', 'O', 'L', 'D', 'E', 'R', '_', '1'};
			for (int i = 0; i < 16; i++) {
				mKey[i] = (byte)key[i];
			}			
			// Both streams are passed still open, and this method never closes them itself.
			model.encryptionOutputStream(new SecretKeySpec(mKey, "AES"), input, output);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Title: Decry
	 * @Description: 解密文件
	 * @param srcFile
	 * @param dstFile
	 * @return void
	 */
	void AESDecryOutputStream(String srcFile, String dstFile) {
		File file = new File(dstFile);
		if(file.exists() == false)
		{
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		try {
			FileInputStream input = new FileInputStream(new File(srcFile));
			FileOutputStream output = new FileOutputStream(new File(dstFile));
			
			AESKeyModel model = new AESKeyModel();
			char[] key = {'K', 'E', 'Y', '_', 'P', 'L', 'A', 'C', 'E',
					'H', 'O', 'L', 'D', 'E', 'R', '_', '1'};
			for (int i = 0; i < 16; i++) {
				mKey[i] = (byte)key[i];
			}
			
			model.descryptionOutputStream(new SecretKeySpec(mKey, "AES"), input, output);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void AESEncryInputStream(String srcFile, String dstFile) {
		File file = new File(dstFile);
		if(file.exists() == false)
		{
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		try {
			FileInputStream input = new FileInputStream(new File(srcFile));
			FileOutputStream output = new FileOutputStream(new File(dstFile));
			
			AESKeyModel model = new AESKeyModel();
			char[] key = {'K', 'E', 'Y', '_', 'P', 'L', 'A', 'C', 'E',
					'H', 'O', 'L', 'D', 'E', 'R', '_', '1'};
			for (int i = 0; i < 16; i++) {
				mKey[i] = (byte)key[i];
			}
			// The cipher stream wraps input, so closing it later and then closing input means
			// input gets closed twice.
			InputStream icipher = model.encryptionInputStream(new SecretKeySpec(mKey, "AES"), input);
			// available() is taken as the number of bytes to write
			int dSize = icipher.available();
			System.out.println("dSize:"+dSize);
			byte[] buf = new byte[5 * 1024];
			int read;
			// Each pass writes at most the remaining dSize bytes and then subtracts the full read.
			// For example, with dSize 7000 the first read of 5120 writes 5120 and leaves 1880. A
			// second read of 5120 writes 1880, which drives dSize negative and ends the loop. If
			// available() returns 0, one read still happens, nothing is written and the loop
			// stops.
			do
			{
				read = icipher.read(buf);
				if(read <= 0)
					break;
				if(dSize > 0)
				{
					output.write(buf, 0, read > dSize ? dSize:read);
				}
				output.flush();
				dSize -= read;
			} while(dSize > 0);
			
			if(icipher != null)
				icipher.close();
			input.close();
			output.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Title: Decry
	 * @Description: 解密文件
	 * @param srcFile
	 * @param dstFile
	 * @return void
	 */
	void AESDecryInputStream(String srcFile, String dstFile) {
		File file = new File(dstFile);
		if(file.exists() == false)
		{
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		try {
			FileInputStream input = new FileInputStream(new File(srcFile));
			FileOutputStream output = new FileOutputStream(new File(dstFile));
			
			AESKeyModel model = new AESKeyModel();
			char[] key = {'K', 'E', 'Y', '_', 'P', 'L', 'A', 'C', 'E',
					'H', 'O', 'L', 'D', 'E', 'R', '_', '1'};
			for (int i = 0; i < 16; i++) {
				mKey[i] = (byte)key[i];
			}
			// This mirrors AESEncryInputStream, with decryption in place of encryption and the
			// same bound based on available() that limits the output.
			InputStream dcipher = model.descryptionInputStream(new SecretKeySpec(mKey, "AES"), input);
			byte[] buf = new byte[5 * 1024];
			// available() is taken as the number of bytes to write
			int dSize = dcipher.available();
			System.out.println("dSize:"+dSize);
			int read;
			// The loop stops either at end of stream, where read is -1 or 0, or once dSize reaches
			// zero or below.
			do
			{
				read = dcipher.read(buf);
				if(read <= 0)
					break;
				if(dSize > 0)
				{
					output.write(buf, 0, read > dSize ? dSize:read);
				}
				output.flush();
				dSize -= read;
			} while(dSize > 0);
			
			if(dcipher != null)
				dcipher.close();
			input.close();
			output.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			
		}		
	}
}
