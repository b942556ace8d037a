/*
 * A one-method callback, generic over the type of the reported value.
 */
package app.system.scan.file.callback;

/**
 * Receives one step of progress, such as the size of a file found or removed.
 */
public interface ProgressCallback<T> {
    void invoke(T value);
}
