/*
 * Turns a byte stream into a tree of maps, lists, strings, numbers and booleans. readPackedStream
 * peeks at the first bytes: when they equal a fixed seven-byte marker, the rest of the stream is
 * AES-decrypted and then inflated with the caller's Inflater; otherwise the peeked bytes are put
 * back in front of the stream and it is read as plain JSON. The recursive readValue and readList
 * then build LinkedHashMap and ArrayList values, dropping JSON nulls. Any failure gives null
 * inside, which parseStream turns into an empty map.
 */
package com.weldeza.sports.ads;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public final class PackedJsonReader {

	/**
	 * The key is assembled by reordering four-character slices of one constant and taken as UTF-8
	 * bytes; any setup error prints the trace and returns null.
	 */
	private static InputStream decryptStream(final InputStream stream) {
		if (stream == null) return null;
		final StringBuilder sb = new StringBuilder()
				.append("Iu[Ki}96TZp]pri/".subSequence(4, 8))
				.append("Iu[Ki}96TZp]pri/".subSequence(0, 4))
				.append("Iu[Ki}96TZp]pri/".subSequence(12, 16))
				.append("Iu[Ki}96TZp]pri/".subSequence(8, 12))
		;
		try {
			final Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sb.toString().getBytes("UTF-8"), "AES"));
			return new CipherInputStream(stream, c);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Always returns a map: a top-level array, a scalar or a failed read all give an empty
	 * LinkedHashMap.
	 */
	public static Map<String, Object> parseStream(final InputStream stream, final Inflater inf) {
		final Object obj = readPackedStream(stream, inf);
		if (obj != null && obj instanceof Map) {
			@SuppressWarnings("unchecked")
			final Map<String, Object> res = (Map<String, Object>) obj;
			return res;
		} else {
			return new LinkedHashMap<>();
		}
	}

	private static byte[] header = new byte[] {65, 67, 66, 74, 65, 1, 0};
	
	private static Object readPackedStream(final InputStream stream, final Inflater inf) {
		final byte[] buffer = new byte[header.length];
		int n = 0;
		try {
			int r;
			// Loops because read may deliver fewer bytes than asked; it stops at the header length
			// or end of stream.
			while (n < buffer.length && (r = stream.read(buffer, n, buffer.length - n)) > 0)
				n += r;
		} catch (final IOException e1) {
			return null;
		}
		// A stream shorter than the marker can never be treated as encrypted.
		boolean isEncrypted = n == header.length;
		if (isEncrypted) {
			for (int i = 0; i < header.length; i++) {
				if (buffer[i] != header[i]) {
					isEncrypted = false;
					break;
				}
			}
		}
		final InputStream s;
		if (isEncrypted) {
			final InputStream st = decryptStream(stream);
			if (st == null)
				s = null;
			else
				s = new InflaterInputStream(st, inf);
		} else {
			// The bytes already consumed for the check are replayed ahead of the remaining stream,
			// so plain JSON is parsed from its first byte.
			final InputStream bis = new ByteArrayInputStream(buffer, 0, n);
			s = new SequenceInputStream(bis, stream);
		}
		// Any exception here, including one from a null stream when decryption setup failed,
		// becomes a null result.
		try {
			final JsonReader jr = new JsonReader(new InputStreamReader(s, "UTF-8"));
			return readValue(jr);
		} catch (final Exception e) {
			return null;
		}
	}

	static final class UnexpectedTokenException extends Exception {
		UnexpectedTokenException(final String msg) {
			super(msg);
		}
	}

	private static Object readValue(final JsonReader jsonReader) throws UnexpectedTokenException, IOException {
		final JsonToken jsonToken = jsonReader.peek();
		switch (jsonToken) {
		case BEGIN_ARRAY:
			return readList(jsonReader);
		case BEGIN_OBJECT:
			// Keys whose value reads as null are left out, and a repeated key keeps its last
			// value.
			final Map<String, Object> result = new LinkedHashMap<>();
			jsonReader.beginObject();
			while (jsonReader.hasNext()) {
				final String key = jsonReader.nextName();
				final Object value = readValue(jsonReader);
				if (value != null) {
					result.put(key, value);
				}
			}
			jsonReader.endObject();
			return result;
		case STRING:
			return jsonReader.nextString();
		case NUMBER:
			// Numbers are tried as int first, then as double: "42" gives Integer 42, "4.5" or
			// "3000000000" gives a Double.
			final String tmp = jsonReader.nextString();
			try {
				return Integer.parseInt(tmp);
			} catch (final NumberFormatException dummy) {
				try {
					return Double.parseDouble(tmp);
				} catch (final NumberFormatException e) {
					return null;
				}
			}
		case BOOLEAN:
			return jsonReader.nextBoolean();
		case NULL:
			jsonReader.nextNull();
			return null;
		default:
			throw new UnexpectedTokenException("Invalid jsonToke : " + jsonToken);
		}
	}


	private static List readList(final JsonReader jsonReader) throws UnexpectedTokenException, IOException {
		final List<Object> result = new ArrayList<>();
		jsonReader.beginArray();
		while (jsonReader.hasNext()) {
			final Object value = readValue(jsonReader);
			if (value != null)
				result.add(value);
		}
		jsonReader.endArray();
		return result;
	}
}
