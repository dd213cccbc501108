package app.sdk.api;

import androidx.annotation.Keep;

/**
 * ID 监听器
 */
@Keep
public interface OnCyreLioIdListener {
    /**
     * CyreLioApi.registerListener rejects a null listener of this type.
     */
    @Keep
    void onCyreLioId(String cyreLioID);
}
