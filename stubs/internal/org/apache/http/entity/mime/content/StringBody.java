// Stand-in for the repackaged ("internal.") HttpMime StringBody: hands on to HttpMime's own class.
package internal.org.apache.http.entity.mime.content;

import java.io.UnsupportedEncodingException;

public class StringBody extends org.apache.http.entity.mime.content.StringBody {
    public StringBody(String text) throws UnsupportedEncodingException {
        super(text);
    }
}
