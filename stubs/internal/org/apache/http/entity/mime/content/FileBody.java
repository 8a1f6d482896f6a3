// Stand-in for the repackaged ("internal.") HttpMime FileBody: hands on to HttpMime's own class.
package internal.org.apache.http.entity.mime.content;

import java.io.File;

public class FileBody extends org.apache.http.entity.mime.content.FileBody {
    public FileBody(File file) {
        super(file);
    }
}
