package com.lorvelia.supreme.sdk.net;

import com.lorvelia.supreme.sdk.net.annotation.Ignore;
import com.lorvelia.supreme.sdk.net.annotation.Param;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;
import com.lorvelia.supreme.sdk.net.callback.ReqListCallback;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

/**
 * One request: where it goes (host, path, type), what it sends (its own fields by default, see
 * Param and Ignore, wrapped by packParams) and how its reply is read (the depack methods).
 */
public abstract class AbstractReqParams {
    /**
     * Transient keeps the id out of getReqParams. Each instance gets its own id, which is used to
     * cancel it.
     */
    private final transient UUID mRequestId = UUID.randomUUID();
    /**
     * Set only by bindCallback, so it stays null until a callback is bound.
     */
    private transient Type mCallbackType;
    private transient boolean mListResult;

    public abstract String getHost();

    public abstract String getPath();

    public abstract Map<String, String> getHeaders();

    /** Sent beside the params: in the form or query, or in the url of a JSON body. */
    public abstract Map<String, String> getPublicParams();

    public abstract ReqType getReqType();

    public abstract PostMediaType getPostMediaType();

    public abstract Map<String, Object> packParams(Map<String, Object> params);

    public abstract Integer depackCode(String response) throws JSONException;

    public abstract String depackErrorMsg(String response) throws JSONException;

    public abstract String depackParams(String response) throws JSONException;

    public abstract String depackArrayParams(String response) throws JSONException;

    public abstract int depackArrayTotalParams(String response) throws JSONException;

    public UUID getRequestId() {
        return mRequestId;
    }

    /** Type the result is parsed into; null takes the callback's type argument. */
    public Type getBackType() {
        return null;
    }

    public Map<String, File> getFileParams() {
        return null;
    }

    public Request.DownLoadListener getDownLoadListener() {
        return null;
    }

    /**
     * Turns a failure into the error to report (no retry), or null to let RequestManager report it.
     */
    public Throwable interceptException(Exception e) {
        return null;
    }

    /**
     * The instance fields of this class and its superclasses below this one, except static,
     * final, transient and Ignore fields, by name or as Param says.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getReqParams() {
        Map<String, Object> params = new HashMap<>();
        // Walks from the concrete class up to, but not including, this class. Fields declared here
        // are never sent.
        for (Class<?> c = getClass(); c != AbstractReqParams.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || Modifier.isTransient(modifiers)
                        || field.isSynthetic() || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                Object value;
                try {
                    // Lets private fields be read. A field that still can't be read is skipped
                    // without error.
                    field.setAccessible(true);
                    value = field.get(this);
                } catch (IllegalAccessException e) {
                    continue;
                }
                Param param = field.getAnnotation(Param.class);
                // Nullable fields, the default, are left out when null or numerically zero. For
                // example, int page = 0 is not sent unless it is marked Param(nullable = false).
                // Non-nullable fields are sent even when null.
                if ((param == null || param.nullable())
                        && (value == null || value instanceof Number && ((Number) value).doubleValue() == 0)) {
                    continue;
                }
                Map<String, Object> target = params;
                if (param != null && !param.parent().isEmpty()) {
                    // The first field naming a parent creates its nested map. A non-map value
                    // already under that key is replaced.
                    if (!(params.get(param.parent()) instanceof Map)) {
                        params.put(param.parent(), new HashMap<String, Object>());
                    }
                    target = (Map<String, Object>) params.get(param.parent());
                }
                // Subclasses are visited first, so if two fields share a sent name, the superclass
                // field's value wins.
                target.put(param == null || param.name().isEmpty() ? field.getName() : param.name(), value);
            }
        }
        return params;
    }

    /** Remembers the callback's type argument and whether it takes a list with its total. */
    public void bindCallback(ReqCallback<?> callback) {
        // A null callback gives false here and leaves no type.
        mListResult = callback instanceof ReqListCallback;
        mCallbackType = null;
        // Stops at the first class in the chain that directly implements a ReqCallback type. For
        // example, new ReqCallback<User>() {} gives User.
        for (Class<?> c = callback == null ? null : callback.getClass(); c != null && mCallbackType == null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ReqCallback.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType())) {
                    Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                    // A type variable or wildcard gives null. Such callbacks need getBackType to
                    // name the type.
                    mCallbackType = arg instanceof Class || arg instanceof ParameterizedType ? arg : null;
                }
            }
        }
    }

    public Type getResultType() {
        Type type = getBackType();
        // getBackType takes priority over the callback's type argument.
        return type != null ? type : mCallbackType;
    }

    public boolean isListResult() {
        return mListResult;
    }
}
