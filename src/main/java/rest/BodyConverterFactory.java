/*
 * Chooses body converters. A request body that is already typed RequestBody passes through
 * unchanged. A ResponseBody response is streamed or buffered, and a Void or Unit response has its
 * body closed and discarded. For any other type it returns null, which declines the type.
 */
package rest;

import annotations.Streaming;

import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class BodyConverterFactory extends Converter.Factory {

    // Cleared once the Unit class turns out to be unavailable.
    public boolean enabled = true;

    @Override
    public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Matches RequestBody or any subclass of it; every other type gets null.
        return RequestBody.class.isAssignableFrom(TypeUtils.getRawType(type)) ? BodyConverter.INSTANCE : null;
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == ResponseBody.class) {
            // With the Streaming annotation the body is returned unread and stays open, so whoever
            // receives it has to close it; otherwise it is read into memory.
            if (TypeUtils.hasAnnotation(annotations, Streaming.class)) {
                return StreamingBodyConverter.INSTANCE;
            }
            return BufferingBodyConverter.INSTANCE;
        }

        if (type == Void.class) {
            return VoidConverter.INSTANCE;
        }

        if (enabled) {
            try {
                // Referencing Unit.class throws NoClassDefFoundError when the Kotlin runtime is
                // absent; clearing the flag stops later calls from trying again.
                if (type == Unit.class) {
                    return UnitConverter.INSTANCE;
                }
            } catch (NoClassDefFoundError ignored) {
                enabled = false;
            }
        }

        return null;
    }

    public static final class BodyConverter implements Converter {
        public static final BodyConverter INSTANCE = new BodyConverter();

        @Override
        public final Object convert(Object value) {
            return (RequestBody) value;
        }
    }

    /**
     * Turns a value into its toString text; a null value throws NullPointerException.
     */
    public static final class ToStringConverter implements Converter {
        public static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override
        public final Object convert(Object value) {
            return value.toString();
        }
    }

    public static final class StreamingBodyConverter implements Converter {
        public static final StreamingBodyConverter INSTANCE = new StreamingBodyConverter();

        @Override
        public final Object convert(Object value) {
            return (ResponseBody) value;
        }
    }

    public static final class BufferingBodyConverter implements Converter {
        public static final BufferingBodyConverter INSTANCE = new BufferingBodyConverter();

        // Reads the whole body into memory and closes the original.
        @Override
        public final Object convert(Object value) throws IOException {
            ResponseBody body = (ResponseBody) value;
            try {
                // The bytes are copied out before the body is closed, so the returned body still
                // works afterwards and keeps the original content type and length.
                Buffer buffer = new Buffer();
                body.source().readAll(buffer);
                MediaType mediaType = body.contentType();
                long contentLength = body.contentLength();
                return ResponseBody.create(mediaType, contentLength, buffer);
            } finally {
                // Runs even when reading throws, so the original body is always closed.
                body.close();
            }
        }
    }

    public static final class VoidConverter implements Converter {
        public static final VoidConverter INSTANCE = new VoidConverter();

        @Override
        public final Object convert(Object value) {
            ((ResponseBody) value).close();
            return null;
        }
    }

    public static final class UnitConverter implements Converter {
        public static final UnitConverter INSTANCE = new UnitConverter();

        @Override
        public final Object convert(Object value) {
            ((ResponseBody) value).close();
            // Returns the Unit singleton instead of null, so a Unit-typed result always has a
            // non-null value.
            return Unit.INSTANCE;
        }
    }
}
