/*
 * Loads the event table from a text source, or from the asset kfmt.dat when no stream is given.
 * Each line shaped like name:rest becomes an EventEntry keyed by the text before its first colon,
 * with the whole line kept in rawLine. An IOException leaves eventTable null, which DataReporter
 * treats as having no table. The reader and the stream are closed in every case, including a
 * stream the caller passed in.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 加载.dat埋点表
 *
 */
public final class EventTableLoader {

    TableMap<String, EventEntry> eventTable;

    /**
     * 加载.dat文本文件
     * @param context 为空源时用于读取assets中的kfmt.dat
     * @param oIs .dat源
     */
    public EventTableLoader(Context context, InputStream oIs) {
        InputStream columnDescriptionFile = oIs;
        BufferedReader bufferedReader = null;
        try {

            if (columnDescriptionFile == null) {
                columnDescriptionFile = context.getAssets().open("kfmt.dat");
            }

            DebugLog.mark();
            bufferedReader = new BufferedReader(new InputStreamReader(columnDescriptionFile));
            parseTable(bufferedReader);

        } catch (IOException e) {
            // Drops any partly filled map, so a read error never leaves a truncated table.
            eventTable = null;
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (columnDescriptionFile != null) {
                    columnDescriptionFile.close();
                }

            } catch (IOException e1) {
                DebugLog.logException(e1);
            }
        }
    }

    private void parseTable(BufferedReader bufferedReader) throws IOException {
        eventTable = new TableMap<String, EventEntry>();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            int index;

            // Blank lines and lines without a colon are skipped with a debug assertion. Example:
            // "login:uid,time" is stored under the name "login".
            if (!TextUtils.isEmpty(line) && line.contains(":")) {
                index = line.indexOf(":");
                String name = line.substring(0, index);
                EventEntry entry = new EventEntry();
                entry.eventName = name;
                entry.rawLine = line;
                eventTable.put(name, entry);

            } else {
                DebugLog.assertDebug("kfmt.dat 文件可能被篡改，请检查");
            }

        }
    }
}
