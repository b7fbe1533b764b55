/*
 * Holds a file path with a numeric type and prints both. Type 1 prints as FileSystem and every
 * other value as Assets.
 */
package com.weldeza.sports.ads;

import java.util.LinkedHashMap;
import java.util.Map;

public class FilePathInfo {

    protected String filePath;
    protected int filePathType;

    public FilePathInfo(String path, int filePathType) {
        filePath = path;
        this.filePathType = filePathType;

    }

    public final int getFilePathType() {
        return filePathType;
    }

    @Override
    public String toString() {
        // LinkedHashMap keeps filePath before filePathType in the printed output.
        Map<String, String> retMap = new LinkedHashMap<>();
        retMap.put("filePath", this.filePath);
        retMap.put("filePathType", this.filePathType == 1 ? "FileSystem" : "Assets");
        return retMap.toString();
    }
}
