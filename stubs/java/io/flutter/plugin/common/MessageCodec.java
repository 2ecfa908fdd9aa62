// Stand-in for Flutter's MessageCodec: messages stay objects in-process, so a codec only names the kind.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
