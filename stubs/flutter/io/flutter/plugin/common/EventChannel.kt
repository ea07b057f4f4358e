// Plain stand-in of Flutter's embedding type EventChannel.EventSink (the host Flutter app provides the real one).
package io.flutter.plugin.common

class EventChannel {

    /** Where the Android side sends events to the Flutter side. */
    interface EventSink {
        fun success(event: Any?)
    }
}
