/*
 * Loads a property-list map from an app asset or a file. It tries PlistReader first and, if that
 * gives nothing, reopens the source and passes it to PlistParser. A name that does not end in
 * .plist makes PlistParser decrypt and inflate the data before parsing. Any exception gives a null
 * result, and the open stream is closed on every path.
 */
package com.weldeza.sports.ads;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public final class PlistLoader
{
    public static Map<String, Object> loadFromAssets(AssetManager assetManager, String assetName)
    {
        InputStream stream = null;
        Map<String, Object> plistMap = null;
        try
        {
            stream = assetManager.open(assetName);
            plistMap = PlistReader.read(stream);
            // The first read used up the stream, so the fallback needs a fresh one. An asset named
            // rules.plist is parsed as plain XML, while rules.dat takes the decrypt path.
            if (plistMap == null || plistMap.isEmpty())
            {
                stream.close();
                // a failed reopen leaves nothing to close
                stream = null;
                stream = assetManager.open(assetName);
                plistMap = (Map) PlistParser.parse(stream, PlistParser.isNonPlistName(assetName));
            }
        }
        catch (Exception ignore)
        {
            plistMap = null;
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return plistMap;
    }

    public static Map<String, Object> loadFromFile(File file)
    {
        InputStream stream = null;
        Map<String, Object> plistMap = null;
        try
        {
            stream = new FileInputStream(file);
            plistMap = PlistReader.read(stream);
            // Same fallback as in loadFromAssets, but the encryption choice comes from the file's
            // own name rather than its full path.
            if (plistMap == null || plistMap.isEmpty())
            {
                stream.close();
                // a failed reopen leaves nothing to close
                stream = null;
                stream = new FileInputStream(file);
                plistMap = (Map) PlistParser.parse(stream, PlistParser.isNonPlistName(file.getName()));
            }
        }
        catch (Exception ignore)
        {
            plistMap = null;
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return plistMap;
    }
}
