// Stand-in for the chat SDK's ImageMessageBody: the picture file of an image message (no upload here: the receiver
// reads the same file).
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
    private final File file;

    public ImageMessageBody(File file) {
        this.file = file;
    }

    public String getFileName() { return file.getName(); }

    public String getLocalUrl() { return file.getPath(); }
}
