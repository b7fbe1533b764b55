/*
 * Turns a property-list stream into a map, optionally after AES decryption and zlib inflation.
 * parse picks the route: plain input goes straight to the SAX parser. Encrypted input is wrapped
 * in streaming decrypt and inflate layers when RemoteConfig.isEnabled() is true; otherwise
 * decryptBytes and inflate read it fully into memory. Both routes decrypt and then inflate, so the
 * input must have been compressed and then encrypted. Every failure is printed and becomes a null
 * result rather than an exception.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PlistParser
{
    /**
     * Inflates a whole zlib buffer in memory and returns the result as a new stream; a null input
     * or a read error gives null.
     */
    private static InputStream inflate(byte[] bytes)
    {
        if (bytes == null)
        {
            return null;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ByteArrayInputStream in = null;
        InflaterInputStream zip = null;
        try
        {
            in = new ByteArrayInputStream(bytes);
            zip = new InflaterInputStream(in, new Inflater());

            int len = -1;
            byte[] buf = new byte[2048];

            // The loop stops on the first read that returns 0 or -1, so a 5000-byte output is
            // copied as 2048, 2048 and 904 bytes before it ends.
            do
            {
                len = zip.read(buf, 0, buf.length);
                if (len > 0)
                {
                    outputStream.write(buf, 0, len);
                }
            }
            while (len > 0);

            byte[] data = outputStream.toByteArray();
            if (data != null)
            {
                return new ByteArrayInputStream(data);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The returned stream wraps its own copy of the bytes, so closing these streams does
            // not affect it.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                }
            }
            if (zip != null)
            {
                try
                {
                    zip.close();
                }
                catch (IOException e)
                {
                }
            }
            try
            {
                outputStream.close();
            }
            catch (IOException e)
            {
            }
        }
        return null;
    }

    /**
     * start is taken before any decryption, so the logged time covers decrypting, inflating and
     * parsing.
     */
    public static Map<String, ?> parse(InputStream inputStream, boolean isEncrypted)
    {
        long start = System.currentTimeMillis();
        if (isEncrypted)
        {
            if (RemoteConfig.isEnabled())
            {
                // Streaming route: the parser pulls bytes through decryption and inflation as it
                // reads, so the encrypted data is never held whole in memory. A null decrypt
                // stream makes parse return null.
                InputStream decryptedStream = decryptStream(inputStream);
                if (decryptedStream != null)
                {
                    inputStream = new InflaterInputStream(decryptedStream, new Inflater());
                }
                else
                {
                    inputStream = null;
                }
                if (ConfigLogger.isLogEnabled())
                {
                    ConfigLogger.log("Parse plist with stream");
                }
            }
            else
            {
                // Memory route: the whole input is read and decrypted at once, then inflated into
                // a second buffer. A failure at either step leaves inputStream null.
                byte[] encryptedBytes = decryptBytes(inputStream);
                inputStream = inflate(encryptedBytes);
                if (ConfigLogger.isLogEnabled()) {
                    ConfigLogger.log("Parse plist with memory");
                }
            }
        }
        Map<String, ?> plistMap = null;

        if (inputStream == null)
        {
            return null;
        }

        try
        {
            // Parse errors, including decryption or inflation errors raised while the parser reads
            // the layered stream, are printed and leave the result null.
            plistMap = (Map) parseXml(inputStream);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (ConfigLogger.isLogEnabled())
        {
            long end = System.currentTimeMillis();
            ConfigLogger.log("Plist parse time: " + (end - start));
        }
        return plistMap;
    }

    /**
     * A name counts as encrypted unless it ends in .plist: game.plist gives false, game.bin gives
     * true, and an empty or null name gives false.
     */
    public static boolean isNonPlistName(String assetName)
    {
        return !TextUtils.isEmpty(assetName) && !assetName.endsWith(".plist");
    }

    /**
     * Reads the stream to the end, then decrypts the whole buffer in a single doFinal call; any
     * cipher error gives null.
     */
    private static byte[] decryptBytes(InputStream stream)
    {
        if (stream == null)
        {
            return null;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte temp[] = new byte[1024];
        int length = -1;
        do
        {
            try
            {
                length = stream.read(temp);
                if (length > 0)
                {
                    byteArrayOutputStream.write(temp, 0, length);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A read error ends the loop just like end of stream, so whatever was read so far
                // still goes to the cipher.
                length = -1;
            }
        }
        while (length > 0);
        // The key is the literal's four 4-character chunks put in the order second, first, fourth,
        // third, which gives 16 UTF-8 bytes for an AES-128 key.
        String defaultKey = "Iu[Ki}96TZp]pri/";
        StringBuffer realKeyBuffer = new StringBuffer();
        realKeyBuffer.append(defaultKey.subSequence(4, 8)).append(defaultKey.subSequence(0, 4))
                .append(defaultKey.subSequence(12, 16)).append(defaultKey.subSequence(8, 12));
        try
        {
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS7Padding");
            instance.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(realKeyBuffer.toString().getBytes("UTF-8"), "AES"));
            byte[] doFinal = instance.doFinal(byteArrayOutputStream.toByteArray());
            return doFinal;
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e)
        {
            e.printStackTrace();
        }
        catch (InvalidKeyException e)
        {
            e.printStackTrace();
        }
        catch (IllegalBlockSizeException e)
        {
            e.printStackTrace();
        }
        catch (BadPaddingException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                byteArrayOutputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Runs a SAX parse with PlistSaxHandler and returns the object the handler built. The reader
     * decodes bytes with the platform default charset, and closing it also closes the stream
     * passed in.
     */
    private static Object parseXml(InputStream stream) throws IOException, ParserConfigurationException, SAXException
    {
        BufferedReader reader = null;
        try
        {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // plist files carry a DOCTYPE, so only external entities are switched off
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser parser = factory.newSAXParser();

            PlistSaxHandler handler = new PlistSaxHandler();

            reader = new BufferedReader(new InputStreamReader(stream), 8 * 1024);

            parser.parse(new InputSource(reader), handler);
            return handler.result;
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    // no-op
                }
            }
        }
    }

    /**
     * Builds the same key as decryptBytes but returns a CipherInputStream, so nothing is decrypted
     * until the caller reads; only cipher setup failures give null here.
     */
    private static InputStream decryptStream(InputStream closeable)
    {
        if (closeable == null)
        {
            return null;
        }

        String defaultKey = "Iu[Ki}96TZp]pri/";
        StringBuilder realKeyBuffer = new StringBuilder();
        realKeyBuffer.append(defaultKey.subSequence(4, 8)).append(defaultKey.subSequence(0, 4))
                .append(defaultKey.subSequence(12, 16)).append(defaultKey.subSequence(8, 12));
        try
        {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(realKeyBuffer.toString().getBytes("UTF-8"), "AES"));
            return new CipherInputStream(closeable, cipher);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }
}
