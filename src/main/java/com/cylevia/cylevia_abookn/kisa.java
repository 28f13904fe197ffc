/*
 * Turns strings into the Base64 ciphertext carried in request and reply bodies, and back again,
 * with one fixed key and IV shared by every call. Each call builds a new cipher, so an instance
 * holds no state and can be created freely, as the login screen and the tests do.
 */
package com.cylevia.cylevia_abookn;

import java.io.UnsupportedEncodingException;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.encoders.Base64;

/**
 * The request and reply encoding of the attendance server: SEED in CBC with PKCS#7 padding,
 * UTF-8 text, Base64 on the wire. Text that does not decrypt gives "".
 */
public class kisa {

	static final byte[] KEY = {0x25, 0x16, 0x17, 0x26, 0x4A, 0x78, 0x5C, 0x40, 0x34, 0x01, 0x4F, 0x3a, 0x4c, 0x62, 0x18, 0x18};
	static final byte[] IV = {0x31, 0x4e, 0x6b, 0x6f, 0x6f, 0x62, 0x41, 0x2d, 0x79, 0x72, 0x6f, 0x74, 0x53, 0x64, 0x69, 0x58};

	static byte[] seed(boolean encrypt, byte[] in) throws InvalidCipherTextException {
		BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()), new PKCS7Padding());
		cipher.init(encrypt, new ParametersWithIV(new KeyParameter(KEY), IV));
		// getOutputSize is only an upper bound. The real length is what processBytes and doFinal
		// return together, so the result is copied out at that length. Decrypting one 16-byte
		// block that holds 5 bytes of text plus 11 padding bytes allocates 16 and keeps 5.
		byte[] out = new byte[cipher.getOutputSize(in.length)];
		int len = cipher.processBytes(in, 0, in.length, out, 0);
		len += cipher.doFinal(out, len);
		byte[] result = new byte[len];
		System.arraycopy(out, 0, result, 0, len);
		return result;
	}

	public String sencrypt(String str) throws UnsupportedEncodingException {
		try {
			return new String(Base64.encode(seed(true, str.getBytes("UTF-8"))), "UTF-8");
		} catch (InvalidCipherTextException e) {
			return "";
		}
	}

	public String sdecrypt(String str) throws UnsupportedEncodingException {
		try {
			// trim drops whitespace around the body. Malformed Base64, or a length that is not a
			// whole number of blocks, surfaces as a RuntimeException, which gives "" just as bad
			// padding does, so callers parsing the result as JSON fail at the parse instead.
			return new String(seed(false, Base64.decode(str.trim())), "UTF-8");
		} catch (InvalidCipherTextException | RuntimeException e) {
			return "";
		}
	}
}
