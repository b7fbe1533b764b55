/*
 * Builds a log filter from an XML file named logsetting at the root of external storage, used only
 * when storage is mounted and the file exists. The constructor records in GameSdkLog whether
 * storage is mounted and whether settings were read. A SAX handler then fills the level and tag
 * sets for the console and file sections. writesToFile answers from the file sets.
 */
package com.weldeza.sports.ads;

import android.os.Environment;
import android.text.TextUtils;

import com.cmcm.cmgame.common.for_.GameSdkLog;

import java.io.File;
import java.io.FileReader;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public final class LogSettings implements GameSdkLog.LogFilter {
    /**
     * A TreeSet keeps entries sorted and drops duplicates; Level enum values sort in declaration
     * order.
     */
    Set<GameSdkLog.LogFilter.Level> consoleLevels = new TreeSet<>();
    Set<String> consoleTags = new TreeSet<>();
    Set<GameSdkLog.LogFilter.Level> fileLevels = new TreeSet<>();
    Set<String> fileTags = new TreeSet<>();
    
    public LogSettings() {
        File file = null;
        try {
            // GameSdkLog.storageMounted mirrors whether external storage was mounted; any exception counts as not
            // mounted.
            if (Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED)) {
                GameSdkLog.storageMounted = true;
                file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/logsetting");
            } else {
                GameSdkLog.storageMounted = false;
            }
        } catch (Exception e) {
            GameSdkLog.storageMounted = false;
        }
        // Parsing is skipped when storage is unmounted, when the state check threw, or when the
        // file is absent. All of these fall through and mark the settings as unread.
        if (file != null && file.exists()) {
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                XMLReader reader = factory.newSAXParser().getXMLReader();
                // Failing to set these features is ignored, so a parser that lacks them still
                // reads the file.
                try {
                    // 不解析外部实体
                    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception ignore) {
                }
                reader.setContentHandler(new LogSettingsHandler());
                reader.parse(new InputSource(new FileReader(file)));
                // Returns on a successful parse so that GameSdkLog.settingsRead is left unchanged; a missing file
                // or any parse error sets it to false.
                return;
            } catch (Exception ignore) {
            }
        }
        GameSdkLog.settingsRead = false;
    }

    @Override
    public boolean writesToFile(GameSdkLog.LogFilter.Level level, String tag) {
        // CORE always goes to the file. Any other level goes there when it is listed in a file
        // section, or when its tag is listed there.
        if (level == GameSdkLog.LogFilter.Level.CORE) {
            return true;
        }

        if (fileLevels.contains(level)) {
            return true;
        }

        return fileTags.contains(tag);
    }

    /**
     * Tracks whether parsing is inside a console or file element. A level or LogLocalSetting
     * outside both is ignored, and console wins if the two nest.
     */
    final class LogSettingsHandler extends DefaultHandler {
        private boolean inConsole = false;
        private boolean inFile = false;

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            if ("console".equals(qName)) {
                inConsole = true;
                return;
            }
            if ("file".equals(qName)) {
                inFile = true;
                return;
            }

            if ("level".equals(qName)) {
                if (attributes == null) {
                    return;
                }

                // Names match case-insensitively by uppercasing with Locale.ROOT, so "debug" maps
                // to DEBUG regardless of device locale. An unknown or empty name yields null and
                // the element is skipped.
                GameSdkLog.LogFilter.Level level = parseLevel(attributes.getValue("name"));
                if (level == null) {
                    return;
                }

                if (inConsole) {
                    consoleLevels.add(level);
                } else if (inFile) {
                    fileLevels.add(level);
                }

                return;
            }

            if ("LogLocalSetting".equals(qName)) {
                if (attributes == null) {
                    return;
                }

                String tag = attributes.getValue("name");
                if (TextUtils.isEmpty(tag)) {
                    return;
                }

                if (inConsole) {
                    consoleTags.add(tag);
                } else if (inFile) {
                    fileTags.add(tag);
                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            if ("console".equals(qName)) {
                inConsole = false;
            } else if ("file".equals(qName)) {
                inFile = false;
            }
        }

        @Override
        public void startDocument() {
            // Clearing at document start makes each parse replace the sets rather than add to
            // them.
            consoleLevels.clear();
            consoleTags.clear();
            fileLevels.clear();
            fileTags.clear();
        }

        private GameSdkLog.LogFilter.Level parseLevel(String str) {
            if (TextUtils.isEmpty(str)) {
                return null;
            }

            try {
                return GameSdkLog.LogFilter.Level.valueOf(str.toUpperCase(Locale.ROOT));
            } catch (Exception ignore) {
            }

            return null;
        }
    }
}
