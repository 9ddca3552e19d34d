// Stand-in backend: an answer with code <= 0 (-1 = not logged in) and a message, sent with HTTP 200.
package stub.server;

public class Fail extends RuntimeException {
    public final int code;

    public Fail(String msg) { this(0, msg); }

    public Fail(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
