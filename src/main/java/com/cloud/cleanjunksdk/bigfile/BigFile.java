/*
 * Describes one file found by the large-file scan: its path, name and byte size, plus a category
 * code chosen once in the constructor from the name's extension. The TYPE_ constants are the codes
 * that type can hold, and callers read them back through getType to group results.
 */
package com.cloud.cleanjunksdk.bigfile;

public class BigFile {
    // 文件类型
    public final int TYPE_OTHER = 0;
    public final int TYPE_IMAGE = 1;
    public final int TYPE_AUDIO = 2;
    public final int TYPE_VIDEO = 3;
    public final int TYPE_DOCUMENT = 4;
    public final int TYPE_PSD = 5;
    public final int TYPE_PDF = 6;
    public final int TYPE_ZIP = 7;
    public final int TYPE_APK = 8;

    /**
     * Holds one of the TYPE_ codes; detectType sets it in the constructor, and afterwards only
     * setType changes it.
     */
    public int type;
    public String name;
    public String path;
    public long size;

    public BigFile(String path, String name, long size) {
        this.name = name;
        this.path = path;
        this.size = size;
        detectType();
    }

    private void detectType() {
        // Takes the text after the last dot and lowercases it, so "clip.final.MP4" gives "mp4" and
        // a video type; a name with no dot yields the whole lowercased name, which matches no
        // listed extension for a name like "readme" and so falls to TYPE_OTHER.
        String format = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
        switch (format) {
            case "jpg":
            case "png":
            case "jpeg":
            case "gif":
            case "GIF":
                type = TYPE_IMAGE;
                break;
            case "mp3":
            case "wma":
            case "wav":
            case "ape":
            case "cd":
                type = TYPE_AUDIO;
                break;
            case "avi":
            case "rmvb":
            case "3gp":
            case "rm":
            case "mp4":
            case "mov":
                type = TYPE_VIDEO;
                break;
            case "txt":
            case "doc":
            case "docx":
                type = TYPE_DOCUMENT;
                break;
            case "psd":
                type = TYPE_PSD;
                break;
            case "zip":
                type = TYPE_ZIP;
                break;
            case "pdf":
                type = TYPE_PDF;
                break;
            case "apk":
                type = TYPE_APK;
                break;
            default:
                type = TYPE_OTHER;
                break;
        }
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    /**
     * Changing the name does not rerun detectType, so type keeps the category derived from the
     * name given to the constructor.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "BigFile{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", size=" + size +
                '}';
    }
}
