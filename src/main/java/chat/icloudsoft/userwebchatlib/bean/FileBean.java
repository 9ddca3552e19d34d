package chat.icloudsoft.userwebchatlib.bean;

/**
 * A local file offered by the file picker.
 */
public class FileBean {
    public String path;
    public String name;
    public long size;
    public long lastModified;
}
