// Stand-in for the repackaged ("internal.") HttpMime MultipartEntity: hands on to HttpMime's own class.
package internal.org.apache.http.entity.mime;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
}
