// Stand-in for Flutter's StandardMessageCodec (values pass in-process unchanged).
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
