package sdk.core.update.support

/**
 * Stand-in for the update SDK's value callback.
 */
interface ValueCallback<T> {
    fun onResult(value: T?)
}
